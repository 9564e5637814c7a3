// Stand-in for the host class net.minecraft.world.entity.EntitySelector (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();

    private EntitySelector() {
    }
}
