// Stand-in for the host class net.minecraft.world.entity.ai.util.LandRandomPos (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A random position on dry ground near the mob: two free blocks over a block with a collision shape. */
public class LandRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int xz, int y) {
        return RandomPos.generate(mob,
                () -> toGround(mob.level(), mob.blockPosition().offset(RandomPos.randomOffset(mob.getRandom(), xz, y)), y),
                pos -> true);
    }

    /** Moves a candidate up out of blocks, then down onto ground, within `range` blocks; null if none. */
    @Nullable
    static BlockPos toGround(Level level, BlockPos pos, int range) {
        int steps = 0;
        while (!RandomPos.isFree(level, pos) && steps++ < range) {
            pos = pos.above();
        }
        steps = 0;
        while (RandomPos.isFree(level, pos.below()) && steps++ < range * 2) {
            pos = pos.below();
        }
        boolean standable = RandomPos.isFree(level, pos) && RandomPos.isFree(level, pos.above())
                && !RandomPos.isFree(level, pos.below()) && level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos.below()).getFluidState().isEmpty();
        return standable ? pos : null;
    }
}
