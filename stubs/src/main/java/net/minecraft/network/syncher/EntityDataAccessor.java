// Stand-in for the host class net.minecraft.network.syncher.EntityDataAccessor (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.syncher;

/** A key of SynchedEntityData: an id unique within its entity class hierarchy, and its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
