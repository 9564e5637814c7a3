// Stand-in for the host interface net.minecraft.commands.CommandSource (Minecraft 1.21.1): who receives a command's messages.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Receives the messages of the commands it runs (a player's chat, the console). */
public interface CommandSource {
    /** Drops every message. */
    CommandSource NULL = message -> {
    };

    void sendSystemMessage(Component message);

    /**
     * Abstract in Minecraft; true here.
     */
    default boolean acceptsSuccess() {
        return true;
    }

    default boolean acceptsFailure() {
        return true;
    }
}
