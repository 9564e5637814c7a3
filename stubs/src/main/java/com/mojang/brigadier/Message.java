// Stand-in for the host interface com.mojang.brigadier.Message (brigadier): a text shown to the user.
package com.mojang.brigadier;

/** A user-facing message (chat Components are Messages in the game). */
public interface Message {
    String getString();
}
