// Stand-in for the host class net.minecraft.world.entity.OwnableEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID getOwnerUUID();

    @Nullable
    Entity getOwner();
}
