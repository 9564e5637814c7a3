// Stand-in for the host class net.minecraft.nbt.DoubleTag (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override
    public byte getId() { return Tag.TAG_DOUBLE; }

    @Override
    public Number getAsNumber() { return value; }
}
