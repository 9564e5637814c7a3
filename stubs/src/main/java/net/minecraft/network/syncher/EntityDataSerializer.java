// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.syncher;

/** Kind of a synched value; copy() guards mutable values such as item stacks. */
public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
