// Stand-in for the host class net.minecraft.world.entity.ai.targeting.TargetingConditions (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Rules for choosing a combat target: alive, attackable, in range, seen, and a selector. */
public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions() {
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions();
    }

    public TargetingConditions copy() {
        TargetingConditions copy = forCombat();
        copy.range = range;
        copy.checkLineOfSight = checkLineOfSight;
        copy.selector = selector;
        return copy;
    }

    /** Maximum distance; negative means any. */
    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player && player.isCreative()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        // With no attacker this stub accepts at once, while the host also refuses targets on
        // Peaceful; with one, the host also refuses allies.
        if (attacker == null) {
            return true;
        }
        if (!attacker.canAttack(target)) {
            return false;
        }
        // The host applies range only when above 0, scales it by the target's visibility and never
        // below 2; here 0 means same spot.
        if (range >= 0.0 && attacker.distanceToSqr(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || attacker.hasLineOfSight(target);
    }
}
