// Stand-in for the host class com.mojang.brigadier.LiteralMessage (brigadier): a plain-string Message.
package com.mojang.brigadier;

/** A Message holding a fixed string. */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
