// Stand-in for the host class net.minecraft.world.level.gameevent.GameEvent (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-worthy happening, heard within its radius (here only recorded by the level). */
public record GameEvent(String name, int notificationRadius) {

    public static final Holder<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder<GameEvent> BLOCK_DESTROY = register("block_destroy");
    public static final Holder<GameEvent> BLOCK_PLACE = register("block_place");
    public static final Holder<GameEvent> ELYTRA_GLIDE = register("elytra_glide");
    public static final Holder<GameEvent> ENTITY_PLACE = register("entity_place");
    public static final Holder<GameEvent> FLUID_PICKUP = register("fluid_pickup");
    public static final Holder<GameEvent> SHEAR = register("shear");

    private static Holder<GameEvent> register(String name) {
        // Direct holders here; Minecraft registers these in the game-event registry.
        return Holder.direct(new GameEvent(name, 16));
    }

    /** Who caused the event and which block state it touched. */
    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {

        public static Context of(@Nullable Entity entity) {
            return new Context(entity, null);
        }

        public static Context of(@Nullable Entity entity, @Nullable BlockState state) {
            return new Context(entity, state);
        }
    }
}
