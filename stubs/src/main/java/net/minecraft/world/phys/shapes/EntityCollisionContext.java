// Stand-in for the host class net.minecraft.world.phys.shapes.EntityCollisionContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** The collision context of an entity (or of nobody). */
public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);

    @Nullable
    private final Entity entity;

    protected EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Override
    public boolean isDescending() {
        return entity != null && entity.isShiftKeyDown();
    }

    @Override
    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
