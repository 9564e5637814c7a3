// Stand-in for the host class net.minecraft.nbt.LongTag (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override
    public byte getId() { return Tag.TAG_LONG; }

    @Override
    public Number getAsNumber() { return value; }
}
