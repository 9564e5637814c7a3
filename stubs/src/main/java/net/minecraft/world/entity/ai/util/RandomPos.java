// Stand-in for the host class net.minecraft.world.entity.ai.util.RandomPos (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.util;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Shared picking of random positions around a mob, from the mob's own random. */
public class RandomPos {
    static final int TRIES = 10;

    /** A random offset within +-xz horizontally and +-y vertically. */
    static BlockPos randomOffset(RandomSource random, int xz, int y) {
        return new BlockPos(random.nextInt(2 * xz + 1) - xz, random.nextInt(2 * y + 1) - y, random.nextInt(2 * xz + 1) - xz);
    }

    /** A random offset whose horizontal part points along (dirX, dirZ) (within 90 degrees). */
    static BlockPos randomOffsetToward(RandomSource random, int xz, int y, double dirX, double dirZ) {
        BlockPos offset = randomOffset(random, xz, y);
        if (offset.getX() * dirX + offset.getZ() * dirZ < 0.0) {
            offset = new BlockPos(-offset.getX(), offset.getY(), -offset.getZ());
        }
        return offset;
    }

    static boolean isFree(Level level, BlockPos pos) {
        return pos.getY() > level.getMinBuildHeight() && pos.getY() < level.getMaxBuildHeight()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** Tries up to ten candidates and keeps the first accepted one, as a block-bottom-centre point. */
    @Nullable
    static Vec3 generate(PathfinderMob mob, java.util.function.Supplier<BlockPos> candidates, Predicate<BlockPos> accept) {
        for (int i = 0; i < TRIES; i++) {
            // Keeps the first hit; vanilla tries all ten and keeps the one with the highest
            // getWalkTargetValue.
            BlockPos pos = candidates.get();
            if (pos != null && accept.test(pos)) {
                return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            }
        }
        return null;
    }
}
