// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.NonTameRandomTargetGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Nearest-target hunting that only a wild (untamed) animal does. */
public class NonTameRandomTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
    private final TamableAnimal tamableMob;

    public NonTameRandomTargetGoal(TamableAnimal tamableMob, Class<T> targetType, boolean mustSee,
                                   @Nullable Predicate<LivingEntity> selector) {
        super(tamableMob, targetType, mustSee, selector);
        this.tamableMob = tamableMob;
    }

    @Override
    public boolean canUse() {
        return !tamableMob.isTame() && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // Stops once tamed; vanilla keeps its target after taming.
        return !tamableMob.isTame() && super.canContinueToUse();
    }
}
