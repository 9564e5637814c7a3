// Stand-in for the host class net.minecraft.world.entity.ai.navigation.GroundPathNavigation (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Navigation for walking mobs: targets are moved down onto standable ground. */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canUpdatePath() {
        return mob.onGround() || mob.isInWater() || mob.isInLava() || mob.isPassenger();
    }

    /** From the target block, searches down (at most 16 blocks) for a stable destination. */
    @Override
    @Nullable
    protected Vec3 adjustTarget(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // Searches only down; vanilla also lifts targets out of solid blocks.
        for (int i = 0; i <= 16 && pos.getY() > level.getMinBuildHeight(); i++) {
            if (isStableDestination(pos) || !level.getFluidState(pos).isEmpty()) {
                return new Vec3(x, pos.getY(), z);
            }
            pos = pos.below();
        }
        return null;
    }
}
