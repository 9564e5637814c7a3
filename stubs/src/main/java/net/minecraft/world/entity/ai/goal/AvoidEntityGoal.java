// Stand-in for the host class net.minecraft.world.entity.ai.goal.AvoidEntityGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Runs away from the nearest matching entity within maxDist: walks, sprints when closer than 7 blocks. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable
    protected T toAvoid;
    protected final float maxDist;
    protected final Class<T> avoidClass;
    protected final Predicate<LivingEntity> predicateOnAvoidEntity;
    @Nullable
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier,
                           double sprintSpeedModifier, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = null;
        double best = maxDist * maxDist;
        for (T candidate : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist),
                e -> e != mob && e.isAlive() && !e.isSpectator()
                        && !(e instanceof Player player && player.isCreative()) && predicateOnAvoidEntity.test(e))) {
            double distance = mob.distanceToSqr(candidate);
            if (distance <= best) {
                best = distance;
                toAvoid = candidate;
            }
        }
        if (toAvoid == null) {
            return false;
        }
        // Vanilla only builds a path here and follows it in start(); this stub already starts
        // moving in canUse via moveTo, so the mob walks even if the goal is not then started, and
        // start() paths again.
        flee = DefaultRandomPos.getPosAway(mob, 16, 7, toAvoid.position());
        // The spot must take the mob farther from the threat than it is now.
        return flee != null && toAvoid.distanceToSqr(flee.x, flee.y, flee.z) >= toAvoid.distanceToSqr(mob)
                && mob.getNavigation().moveTo(flee.x, flee.y, flee.z, walkSpeedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        if (flee != null) {
            mob.getNavigation().moveTo(flee.x, flee.y, flee.z, walkSpeedModifier);
        }
    }

    @Override
    public void stop() {
        toAvoid = null;
    }

    @Override
    public void tick() {
        if (toAvoid != null) {
            mob.getNavigation().setSpeedModifier(
                    mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
        }
    }
}
