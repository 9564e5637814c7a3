// Stand-in for the host class net.minecraft.nbt.FloatTag (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override
    public byte getId() { return Tag.TAG_FLOAT; }

    @Override
    public Number getAsNumber() { return value; }
}
