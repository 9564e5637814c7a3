// Stand-in for the host class net.minecraft.world.entity.ai.goal.RandomSwimmingGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random strolls to a point inside a fluid (water, or any fluid the mob swims in). */
public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10,
                    mob.getRandom().nextInt(15) - 7, mob.getRandom().nextInt(21) - 10);
            // The game keeps only water-pathfindable spots; this accepts any fluid.
            if (!mob.level().getFluidState(pos).isEmpty()
                    && mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty()) {
                return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            }
        }
        return null;
    }
}
