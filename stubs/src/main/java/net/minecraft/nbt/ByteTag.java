// Stand-in for the host class net.minecraft.nbt.ByteTag (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override
    public byte getId() { return Tag.TAG_BYTE; }

    @Override
    public Number getAsNumber() { return value; }
}
