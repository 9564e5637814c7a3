// Stand-in for the host class net.minecraft.world.level.portal.DimensionTransition (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where an entity goes when it changes level, with what speed and rotation, and what runs after. */
public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
                                  boolean missingRespawnBlock, PostDimensionTransition postDimensionTransition) {

    public static final PostDimensionTransition DO_NOTHING = entity -> {};

    /** Keeps the arrival chunk loaded (here: loads it). */
    public static final PostDimensionTransition PLACE_PORTAL_TICKET =
        entity -> entity.level().getChunkAt(entity.blockPosition());

    public DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
                               PostDimensionTransition postDimensionTransition) {
        this(newLevel, pos, speed, yRot, xRot, false, postDimensionTransition);
    }

    @FunctionalInterface
    public interface PostDimensionTransition {

        void onTransition(Entity entity);

        default PostDimensionTransition then(PostDimensionTransition next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
