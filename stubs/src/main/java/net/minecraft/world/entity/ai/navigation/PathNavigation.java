// Stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A mob's navigation. No path search: moveTo sets a target the mob walks straight toward at its
 * speed (tick() hands it to the MoveControl each game tick); it ends when reached, stopped or stuck.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    @Nullable
    private Vec3 target;
    /** Half the width of the entity walked to (0 for a point): arrival is then at touching distance. */
    private double targetHalfWidth;
    private boolean toEntity;
    private float maxVisitedNodesMultiplier = 1.0F;
    private int tick;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Kept for the mod's tuning; a straight walk visits no nodes. */
    public void setMaxVisitedNodesMultiplier(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }

    public void setSpeedModifier(double speed) {
        this.speedModifier = speed;
    }

    /** Walks to (x, y, z); false when the mob cannot set out from where it is. */
    public boolean moveTo(double x, double y, double z, double speed) {
        Vec3 goal = adjustTarget(x, y, z);
        // Succeeds without checking reachability; vanilla returns false when it finds no path.
        return goal != null && start(goal, false, 0.0, speed);
    }

    /** Walks to where the entity is now, until about touching it. */
    public boolean moveTo(Entity entity, double speed) {
        return start(entity.position(), true, entity.getBbWidth() / 2.0, speed);
    }

    private boolean start(Vec3 goal, boolean toEntity, double targetHalfWidth, double speed) {
        if (!canUpdatePath()) {
            return false;
        }
        this.target = goal;
        this.toEntity = toEntity;
        this.targetHalfWidth = targetHalfWidth;
        this.speedModifier = speed;
        this.lastStuckCheck = tick;
        this.lastStuckCheckPos = mob.position();
        return true;
    }

    /** The point actually walked to, or null when there is none; the exact point by default. */
    @Nullable
    protected Vec3 adjustTarget(double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    /** Whether the mob may start a walk from where it is. */
    protected boolean canUpdatePath() {
        return true;
    }

    /** Whether a mob can stand at pos: the block below is solid. */
    public boolean isStableDestination(BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isSolidRender(level, below);
    }

    /**
     * Close enough: a point within about half a block horizontally and a block vertically; an entity
     * when the two bodies are 0.3 apart horizontally and within 1.5 vertically.
     */
    protected boolean reached(Vec3 goal) {
        double reach = toEntity
                ? mob.getBbWidth() / 2.0 + targetHalfWidth + 0.3
                : (mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0F : 0.75F - mob.getBbWidth() / 2.0F);
        double dx = goal.x - mob.getX();
        double dz = goal.z - mob.getZ();
        return dx * dx + dz * dz < reach * reach && Math.abs(goal.y - mob.getY()) < (toEntity ? 1.5 : 1.0);
    }

    public void tick() {
        tick++;
        if (target == null) {
            return;
        }
        if (reached(target)) {
            stop();
            return;
        }
        // Every 100 ticks: a mob that covered less than a quarter of its expected distance is stuck.
        if (tick - lastStuckCheck > 100) {
            float speed = mob.getSpeed() >= 1.0F ? mob.getSpeed() : mob.getSpeed() * mob.getSpeed();
            double expected = speed * 100.0F * 0.25F;
            if (mob.position().distanceToSqr(lastStuckCheckPos) < expected * expected) {
                stop();
                return;
            }
            lastStuckCheck = tick;
            lastStuckCheckPos = mob.position();
        }
        // Heads straight for the target, so a wall holds the mob until the stuck check ends the
        // walk; vanilla paths around.
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
    }
}
