// Stand-in for the host class net.minecraft.core.component.DataComponentType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;

/** A named key of an item's component map; a persistent type knows how to write its value into NBT and back. */
public final class DataComponentType<T> {
    /** Writes and reads one value under a key of a compound tag. */
    public interface Io<T> {
        void write(CompoundTag tag, String key, T value);

        T read(CompoundTag tag, String key);
    }

    private final String name;
    private final Io<T> io;

    public DataComponentType(String name, Io<T> io) {
        this.name = name;
        this.io = io;
    }

    public String name() {
        return name;
    }

    /** Whether values of this type are kept when a stack is saved. */
    public boolean isPersistent() {
        return io != null;
    }

    @SuppressWarnings("unchecked")
    public void write(CompoundTag tag, Object value) {
        io.write(tag, name, (T) value);
    }

    public T read(CompoundTag tag) {
        return io.read(tag, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
