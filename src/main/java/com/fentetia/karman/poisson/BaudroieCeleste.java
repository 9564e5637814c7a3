package com.fentetia.karman.poisson;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/**
 * La baudroie celeste : un poisson celeste qui riposte quand on la blesse, et
 * dont la morsure empoisonne.
 */
public class BaudroieCeleste extends PoissonCeleste {

    public BaudroieCeleste(EntityType<? extends BaudroieCeleste> type, Level niveau) {
        super(type, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        // 10 health and speed 0.42 are passed to the shared fish attributes, then attack damage
        // and follow range are added.
        return PoissonCeleste.attributs(10.0, 0.42)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                // Portee de poursuite courte.
                .add(Attributes.FOLLOW_RANGE, 12.0);
    }

    @Override
    protected void registerGoals() {
        // Attaque au corps a corps en priorite, et riposte contre qui la blesse.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.15, true));
        super.registerGoals();
        // With this as the only target goal here, it only attacks whoever hurt it.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** Chaque coup porte empoisonne cinq secondes. */
    @Override
    public boolean doHurtTarget(Entity cible) {
        // Poison is applied only when the hit actually lands.
        if (!super.doHurtTarget(cible)) {
            return false;
        }
        if (cible instanceof LivingEntity vivant) {
            // The poison lasts 5 seconds (100 ticks), at amplifier 0, and is credited to the
            // angler fish.
            vivant.addEffect(new MobEffectInstance(MobEffects.POISON, 20 * 5, 0), this);
        }
        return true;
    }

    /** Elle apparait seule. */
    @Override
    public int getMaxSpawnClusterSize() {
        // At most one per spawn group.
        return 1;
    }
}
