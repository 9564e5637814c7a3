// Stand-in for the host class net.minecraft.world.entity.ai.goal.FollowParentGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;

/** A young animal keeps near the nearest adult of its class (within 8 blocks to start). */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    @Nullable
    private Animal parent;
    private final double speedModifier;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) {
            return false;
        }
        Animal nearest = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(),
                animal.getBoundingBox().inflate(8.0, 4.0, 8.0), other -> other != animal && !other.isBaby())) {
            double distance = animal.distanceToSqr(other);
            if (distance <= best) {
                best = distance;
                nearest = other;
            }
        }
        // Already close enough (3 blocks): nothing to do.
        if (nearest == null || best < 9.0) {
            return false;
        }
        parent = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (!animal.isBaby() || parent == null || !parent.isAlive()) {
            return false;
        }
        double distance = animal.distanceToSqr(parent);
        return distance >= 9.0 && distance <= 256.0;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        parent = null;
    }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0 && parent != null) {
            timeToRecalcPath = adjustedTickDelay(10);
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
