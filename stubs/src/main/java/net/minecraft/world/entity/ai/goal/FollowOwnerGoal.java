// Stand-in for the host class net.minecraft.world.entity.ai.goal.FollowOwnerGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/** A tame animal follows its owner when farther than startDistance until within stopDistance; teleports past 12 blocks. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    @Nullable
    private LivingEntity owner;
    private final double speedModifier;
    private int timeToRecalcPath;
    private final float stopDistance;
    private final float startDistance;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean unableToMove() {
        return tamable.isOrderedToSit() || tamable.isPassenger() || tamable.isLeashed();
    }

    @Override
    public boolean canUse() {
        LivingEntity candidate = tamable.getOwner();
        if (candidate == null || candidate.isSpectator() || unableToMove()
                || tamable.distanceToSqr(candidate) < startDistance * startDistance) {
            return false;
        }
        owner = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && !tamable.getNavigation().isDone() && !unableToMove()
                && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    /**
     * Vanilla also zeroes the water pathfinding malus here and restores it in stop(); this stub
     * leaves it unchanged.
     */
    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) {
            return;
        }
        boolean teleport = tamable.distanceToSqr(owner) >= 144.0;
        if (!teleport) {
            tamable.getLookControl().setLookAt(owner, 10.0F, 30.0F);
        }
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            if (teleport) {
                teleportToOwner();
            } else {
                tamable.getNavigation().moveTo(owner, speedModifier);
            }
        }
    }

    /** Up to ten tries at a free spot on solid ground 2 to 3 blocks from the owner. */
    private void teleportToOwner() {
        BlockPos origin = owner.blockPosition();
        Level level = tamable.level();
        for (int i = 0; i < 10; i++) {
            int dx = tamable.getRandom().nextInt(7) - 3;
            int dy = tamable.getRandom().nextInt(3) - 1;
            int dz = tamable.getRandom().nextInt(7) - 3;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            BlockPos pos = origin.offset(dx, dy, dz);
            // Vanilla instead requires a walkable path type, no leaves below for pets that cannot
            // fly, and no collision for the whole hitbox; this stub checks only two clear blocks
            // over a solid one.
            if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                    && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                    && !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) {
                tamable.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, tamable.getYRot(), tamable.getXRot());
                tamable.getNavigation().stop();
                return;
            }
        }
    }
}
