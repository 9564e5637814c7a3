// Stand-in for the host interface net.minecraft.world.phys.shapes.CollisionContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape: an entity, or nobody. */
public interface CollisionContext {

    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }

    /** True while the entity sneaks down (descends through scaffolding-like blocks). */
    boolean isDescending();

    @Nullable
    Entity getEntity();
}
