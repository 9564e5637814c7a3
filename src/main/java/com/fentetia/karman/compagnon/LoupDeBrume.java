/*
 * Defines a tameable wolf-like companion with a weighted random coat, a hunger timer, and wolf
 * sounds. The coat index lives in synced entity data so clients can read it, and it is saved and
 * reloaded along with the hunger counter. Hunger is a server-side tick countdown: it falls in
 * aiStep, killing a Chrysomallos refills it, and once it reaches zero a wild adult may pick a
 * Chrysomallos as its target. Taming raises its maximum health from 24 to 40.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.chrysomallos.Chrysomallos;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NonTameRandomTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LoupDeBrume extends CompagnonDesNuees {

    /**
     * Number of coats, so indices run from 0 to 6; loading wraps any saved value into that range.
     */
    public static final int PELAGES = 7;

    // Poids de tirage de chaque pelage, du plus courant au plus rare.
    private static final int[] POIDS = {40, 20, 16, 12, 7, 4, 1};

    /**
     * Coat index, registered as synced data so the value set on the server reaches clients;
     * defineSynchedData gives it 0 until a coat is drawn or inherited.
     */
    private static final EntityDataAccessor<Integer> PELAGE =
            SynchedEntityData.defineId(LoupDeBrume.class, EntityDataSerializers.INT);

    // Ticks restants avant que le loup ait de nouveau faim.
    private int satiete;

    public LoupDeBrume(EntityType<? extends LoupDeBrume> type, Level niveau) {
        super(type, niveau);
        // Starts between 1200 and 3599 ticks, so a new wolf stays sated for a random while before
        // it can hunt.
        this.satiete = 1200 + niveau.random.nextInt(2400);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Counts down only on the server and stops at 0; the hunting target goal reads this field,
        // and zero means hungry.
        if (!this.level().isClientSide && this.satiete > 0) this.satiete--;
    }

    @Override
    public boolean killedEntity(ServerLevel niveau, LivingEntity proie) {
        // Tuer un chrysomallos rassasie le loup.
        if (proie instanceof Chrysomallos) this.satiete = 3600 + this.random.nextInt(2400);
        return super.killedEntity(niveau, proie);
    }

    /**
     * Base attributes; the 24 max health here is the same untamed value that
     * applyTamingSideEffects restores.
     */
    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        // When goals compete for the same controls, lower numbers take precedence, so floating and
        // sitting come before combat and following.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new LeapAtTargetGoal(this, 0.4F));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.1D, true));
        this.goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
        this.goalSelector.addGoal(5, new BreedGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new TemptGoal(this, 1.1D, this::isFood, false));
        // Parent following is turned off once tamed, so a tamed pup is left to the owner-following
        // goal instead.
        this.goalSelector.addGoal(7, new FollowParentGoal(this, 1.1D) {
            @Override
            public boolean canUse() {
                return !LoupDeBrume.this.isTame() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !LoupDeBrume.this.isTame() && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        // setAlertOthers makes nearby wolves of the same type join in against whoever hurt this
        // one.
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this).setAlertOthers());
        // Un loup sauvage adulte et affamé chasse le chrysomallos.
        this.targetSelector.addGoal(4, new NonTameRandomTargetGoal<>(this, Chrysomallos.class, false,
                proie -> !this.isBaby() && this.satiete <= 0));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default coat 0, the most common entry of POIDS.
        builder.define(PELAGE, 0);
    }

    public int pelage() {
        return this.entityData.get(PELAGE);
    }

    @Override
    protected void tirerLePelage(RandomSource hasard) {
        // POIDS sum to 100, so each weight is the percentage chance of that coat.
        this.entityData.set(PELAGE, tirer(hasard, POIDS));
    }

    @Override
    protected void heriterDe(CompagnonDesNuees parent) {
        // Copies the coat only from a parent of the same class; any other parent leaves the
        // current value untouched.
        if (parent instanceof LoupDeBrume loup) this.entityData.set(PELAGE, loup.pelage());
    }

    @Override
    public boolean isFood(ItemStack pile) {
        // Viande de bison ou gigot de chrysomallos, crus ou cuits.
        return pile.is(BisonsDeBrume.VIANDE_CRUE.get()) || pile.is(BisonsDeBrume.VIANDE_CUITE.get())
                || pile.is(ChrysomallosRegistre.GIGOT_CRU.get()) || pile.is(ChrysomallosRegistre.GIGOT_CUIT.get());
    }

    /**
     * Narrower than isFood: only raw bison meat counts here.
     */
    @Override
    protected boolean estAppat(ItemStack pile) {
        return pile.is(BisonsDeBrume.VIANDE_CRUE.get());
    }

    @Override
    protected void applyTamingSideEffects() {
        // Taming sets base max health to 40 and heals fully; untaming restores the base of 24
        // without changing current health.
        if (this.isTame()) {
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0D);
            this.setHealth(40.0F);
        } else {
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(24.0D);
        }
    }

    /**
     * Returning false for every fall means the wolf never takes fall damage.
     */
    @Override
    public boolean causeFallDamage(float chute, float multiplicateur, DamageSource source) {
        return false;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel niveau, AgeableMob autre) {
        // Delegates to the shared naissance helper with the wolf entity type.
        return naissance(CompagnonsDesNuees.LOUP.get(), niveau, autre);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Pelage", this.pelage());
        tag.putInt("Satiete", this.satiete);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // floorMod wraps any stored number into 0 to 6, so 9 becomes 2 and -1 becomes 6; a missing
        // tag reads as 0.
        this.entityData.set(PELAGE, Math.floorMod(tag.getInt("Pelage"), PELAGES));
        // Without a saved value, the random value chosen in the constructor is kept.
        if (tag.contains("Satiete")) this.satiete = tag.getInt("Satiete");
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Growls while it has a target; otherwise a tamed wolf under 40 percent of max health
        // whines, so at 15 of 40 it whines because 15 is below 16.
        if (this.getTarget() != null) return SoundEvents.WOLF_GROWL;
        return this.isTame() && this.getHealth() < this.getMaxHealth() * 0.4F
                ? SoundEvents.WOLF_WHINE : SoundEvents.WOLF_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOLF_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WOLF_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return this.isBaby() ? 1.25F : 0.8F;
    }

    // Tire au sort un indice selon les poids donnés.
    public static int tirer(RandomSource hasard, int[] poids) {
        // Sums the weights; nextInt needs this total to be above zero.
        int total = 0;
        for (int poidsUn : poids) total += poidsUn;
        // Draws from 0 to total minus 1, then walks the running sum until the draw falls under it;
        // with POIDS a draw of 65 passes 40 and 60 and stops at 76, giving index 2.
        int tirage = hasard.nextInt(total);
        int cumul = 0;
        for (int i = 0; i < poids.length; i++) {
            cumul += poids[i];
            if (tirage < cumul) return i;
        }
        // Reached only if no running sum exceeds the draw, which non-negative weights with a
        // positive total rule out.
        return 0;
    }
}
