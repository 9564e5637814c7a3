// Stand-in for the host class net.minecraft.world.entity.ai.goal.BreedGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** An animal in love walks to a mate in love and, after three seconds close by, breeds. */
public class BreedGoal extends Goal {
    protected final Animal animal;
    private final Class<? extends Animal> partnerClass;
    @Nullable
    protected Animal partner;
    private int loveTime;
    private final double speedModifier;

    public BreedGoal(Animal animal, double speedModifier) {
        this(animal, speedModifier, animal.getClass());
    }

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.partnerClass = partnerClass;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) {
            return false;
        }
        partner = getFreePartner();
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner != null && partner.isAlive() && partner.isInLove() && loveTime < 60;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        if (partner == null) {
            return;
        }
        // Vanilla uses the animal's getMaxHeadXRot() as the pitch limit; this stub fixes it at 30.
        animal.getLookControl().setLookAt(partner, 10.0F, 30.0F);
        animal.getNavigation().moveTo(partner, speedModifier);
        loveTime++;
        if (loveTime >= adjustedTickDelay(60) && animal.distanceToSqr(partner) < 9.0) {
            breed();
        }
    }

    /** The nearest animal of the partner class within 8 blocks that can mate with this one. */
    @Nullable
    private Animal getFreePartner() {
        Animal best = null;
        double bestDistance = Double.MAX_VALUE;
        // Vanilla also keeps only animals within an 8-block distance; this box alone admits
        // diagonal ones farther away than that.
        for (Animal other : animal.level().getEntitiesOfClass(partnerClass, animal.getBoundingBox().inflate(8.0),
                other -> other != animal)) {
            if (animal.canMate(other) && other.isInLove()) {
                double distance = animal.distanceToSqr(other);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = other;
                }
            }
        }
        return best;
    }

    protected void breed() {
        if (partner != null && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }
}
