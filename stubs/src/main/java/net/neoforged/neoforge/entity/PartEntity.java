// Stand-in for the host class net.neoforged.neoforge.entity.PartEntity (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.entity;

import net.minecraft.world.entity.Entity;

/**
 * One hit box of a multipart entity (see IEntityExtension.getParts). It has its parent's type and
 * level, is not added to the level by itself, and is moved by its parent.
 */
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.getType(), parent.level());
        this.parent = parent;
    }

    public T getParent() {
        return parent;
    }
}
