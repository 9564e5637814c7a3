// Stand-in for the host class net.minecraft.network.chat.MutableComponent (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/** A text with its appended siblings. */
public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    /** The translation key, or null for a literal. */
    public String getKey() { return translatable ? contents : null; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(contents);
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.translatable == translatable && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return contents.hashCode(); }

    @Override
    public String toString() { return getString(); }
}
