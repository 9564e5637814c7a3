/*
 * Defines a harmless drifting jelly that gives slow falling to any live, non-spectator player who
 * touches it. It replaces the shared goals with a slower, rarer random swim and swaps in small
 * slime sounds.
 */
package com.fentetia.karman.poisson;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.TryFindWaterGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MeduseDeVapeur extends PoissonCeleste {
    /**
     * Effect length in ticks: 100 ticks are five seconds at twenty ticks per second.
     */
    private static final int CHUTE_LENTE = 100;

    public MeduseDeVapeur(EntityType<? extends MeduseDeVapeur> type, Level niveau) {
        super(type, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        return PoissonCeleste.attributs(6.0, 0.35);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new TryFindWaterGoal(this));
        // No super call, so these two goals replace the base ones; speed 0.6 and interval 70,
        // against the base 1.0 and 40, make it wander more slowly and less often.
        goalSelector.addGoal(4, new RandomSwimmingGoal(this, 0.6, 70));
    }

    @Override
    public void playerTouch(Player joueur) {
        if (!level().isClientSide && joueur.isAlive() && !joueur.isSpectator()) {
            // Runs only on the server; amplifier 0 is the first level, and the two true flags make
            // the effect ambient and visible. Repeated touches keep renewing it.
            joueur.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, CHUTE_LENTE, 0, true, true));
        }
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 4;
    }

    @Override
    protected SoundEvent sonDeFlop() {
        return SoundEvents.SLIME_SQUISH_SMALL;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SLIME_HURT_SMALL;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SLIME_DEATH_SMALL;
    }
}
