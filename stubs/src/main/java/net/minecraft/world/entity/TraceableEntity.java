// Stand-in for the host class net.minecraft.world.entity.TraceableEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

/** An entity that knows who made it (a thrower, a shooter). */
public interface TraceableEntity {
    @Nullable
    Entity getOwner();
}
