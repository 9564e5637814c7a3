// Stand-in for the host class net.minecraft.world.entity.ai.goal.TryFindWaterGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;

/** A stranded swimmer heads for water within two blocks. */
public class TryFindWaterGoal extends Goal {
    private final PathfinderMob mob;

    public TryFindWaterGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return mob.onGround() && !mob.level().getFluidState(mob.blockPosition()).is(FluidTags.WATER);
    }

    @Override
    public void start() {
        BlockPos origin = mob.blockPosition();
        // The game's class searches from two blocks below up to the mob's own level; this stub
        // searches one below to two above.
        for (int dy = -1; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (mob.level().getFluidState(pos).is(FluidTags.WATER)) {
                        mob.getMoveControl().setWantedPosition(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.0);
                        return;
                    }
                }
            }
        }
    }
}
