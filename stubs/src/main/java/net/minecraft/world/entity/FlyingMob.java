// Stand-in for the host class net.minecraft.world.entity.FlyingMob (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A mob that flies: no fall damage, no gravity in its travel, air friction 0.91. */
public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean onClimbable() {
        return false;
    }

    @Override
    public void travel(Vec3 input) {
        if (!isControlledByLocalInstance()) return;
        if (isInWater()) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.8));
        } else if (isInLava()) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.5));
        } else {
            float friction = onGround()
                    ? level().getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getFriction() * 0.91F
                    : 0.91F;
            float speed = 0.16277137F / (friction * friction * friction);
            moveRelative(onGround() ? 0.1F * speed : 0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            // Friction here is read once before move(), while Minecraft reads the block below
            // again after moving; this stub also skips the walk-animation update.
            setDeltaMovement(getDeltaMovement().scale(friction));
        }
    }
}
