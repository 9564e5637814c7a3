// Stand-in for the host class net.minecraft.nbt.IntTag (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override
    public byte getId() { return Tag.TAG_INT; }

    @Override
    public Number getAsNumber() { return value; }
}
