/*
 * Defines a hostile sky-fish that hunts players, but only while it is itself in water or cloud
 * fluid. Its goals add a melee attack and two targeting rules on top of the shared swimming goals.
 * canAttack refuses any target once the fish is out of both fluids. After each base AI step on the
 * server, the seen target goes into a synced integer, which chasse then reads on either side.
 */
package com.fentetia.karman.poisson;

import com.fentetia.karman.CibleVue;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EcorcheurDesNues extends PoissonCeleste {
    /** @see CibleVue */
    private static final EntityDataAccessor<Integer> CIBLE =
            SynchedEntityData.defineId(EcorcheurDesNues.class, EntityDataSerializers.INT);

    public EcorcheurDesNues(EntityType<? extends EcorcheurDesNues> type, Level niveau) {
        super(type, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        return PoissonCeleste.attributs(28.0, 0.85).add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 22.0).add(Attributes.ATTACK_KNOCKBACK, 0.5);
    }

    @Override
    protected void registerGoals() {
        // Priority 1 runs the attack ahead of the base random swim at 4 but behind the water
        // search at 0, and the true flag keeps the chase going when the target drops out of sight.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25, true));
        super.registerGoals();
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation at priority 1 wins over this player search, and the true flag requires line
        // of sight before a player is picked.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CIBLE, -1);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only the server writes the seen target; the client model reads it through chasse.
        if (!level().isClientSide)
            CibleVue.noter(this, CIBLE);
    }

    @Override
    public boolean chasse() {
        // Reads the synced value, which exists on both sides, instead of the target field the base
        // check uses.
        return CibleVue.lire(this, CIBLE) != null;
    }

    @Override
    public boolean canAttack(LivingEntity cible) {
        // isInWater is this fish's own state and includes cloud fluid, so every target is refused
        // whenever the fish is out of both.
        return super.canAttack(cible) && isInWater();
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 1;
    }

    @Override
    protected int getBaseExperienceReward() {
        return 8;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GUARDIAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.GUARDIAN_DEATH;
    }

    @Override
    protected SoundEvent sonDeFlop() {
        return SoundEvents.GUARDIAN_FLOP;
    }
}
