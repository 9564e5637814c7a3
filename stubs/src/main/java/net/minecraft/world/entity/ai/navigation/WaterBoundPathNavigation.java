// Stand-in for the host class net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Navigation for swimmers: only from inside water, straight to the target in three dimensions. */
public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canUpdatePath() {
        return mob.isInWater() || mob.isPassenger();
    }

    @Override
    public boolean isStableDestination(BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    @Override
    protected boolean reached(Vec3 goal) {
        double reach = Math.max(0.75, mob.getBbWidth());
        return mob.position().distanceToSqr(goal) < reach * reach;
    }
}
