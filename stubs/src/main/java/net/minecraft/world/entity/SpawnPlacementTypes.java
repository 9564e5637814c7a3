// Stand-in for the host class net.minecraft.world.entity.SpawnPlacementTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;

    /** Water at the spot and no solid block above it. */
    SpawnPlacementType IN_WATER = (level, pos, type) -> {
        if (type == null) return false;
        BlockPos above = pos.above();
        return level.getFluidState(pos).is(FluidTags.WATER)
                && level.getBlockState(above).getCollisionShape(level, above).isEmpty();
    };

    /** A solid block below, and the spot and the block above free of collision and fluid. */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> {
        if (type == null) return false;
        BlockPos below = pos.below();
        BlockPos above = pos.above();
        // Unlike Minecraft, any block with collision counts as ground; spawn validity is
        // unchecked.
        if (level.getBlockState(below).getCollisionShape(level, below).isEmpty()) return false;
        return free(level, pos) && free(level, above);
    };

    private static boolean free(LevelReader level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && level.getFluidState(pos).isEmpty();
    }
}
