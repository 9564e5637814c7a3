// Stand-in for the host interface net.minecraft.network.chat.Component (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.chat;

/** A chat text: a literal string, or a translation key (shown as the key, no language files here). */
public interface Component {

    /** The plain text. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }
}
