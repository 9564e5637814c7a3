/*
 * A hostile panda entity whose appearance is drawn at random and kept in four synchronized data
 * slots: VARIANTE, a bit-packed MARQUES word, CIBLE and GRIMPE. The override tirerLeVisage draws
 * the variant and marks, heriterDe copies the variant from a panda parent, and the save methods
 * store both, with loading bringing the variant back into range. On the server, aiStep refreshes
 * CIBLE through CibleVue and sets GRIMPE from onClimbable, which counts a wall at least two blocks
 * high as climbable. Clients read these slots through the accessor methods.
 */
package com.fentetia.karman.panda;

import com.fentetia.karman.BeteDesNues;
import com.fentetia.karman.CibleVue;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Le panda des nues : une variante de pelage, des oreilles et des crocs tirés au hasard,
 * hostile aux joueurs et capable de grimper aux murs.
 */
public class PandaDesNues extends BeteDesNues {

    /**
     * This is the number of pelt variants. It matches the length of POIDS and bounds loaded values
     * in readAdditionalSaveData.
     */
    public static final int VARIANTES = 7;

    /** Poids du tirage de chaque variante. */
    private static final int[] POIDS = { 200, 58, 58, 20, 58, 5, 1 };

    /** Marques par défaut : oreilles en mode 1, crocs gauche et droit. */
    private static final int MARQUES_DEFAUT = 1 | 4 | 8;
    private static final EntityDataAccessor<Integer> VARIANTE =
            SynchedEntityData.defineId(PandaDesNues.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Integer> MARQUES =
            SynchedEntityData.defineId(PandaDesNues.class, EntityDataSerializers.INT);
    /** @see CibleVue */
    private static final EntityDataAccessor<Integer> CIBLE =
            SynchedEntityData.defineId(PandaDesNues.class, EntityDataSerializers.INT);
    /** Le panda grimpe : synchronisé vers le client. */
    private static final EntityDataAccessor<Boolean> GRIMPE =
            SynchedEntityData.defineId(PandaDesNues.class, EntityDataSerializers.BOOLEAN);

    public PandaDesNues(final EntityType<? extends PandaDesNues> type, final Level niveau) {
        super(type, niveau);
    }

    @Nullable
    public LivingEntity cibleVue() {
        return CibleVue.lire(this, CIBLE);
    }

    /** Le panda grimpe en ce moment. */
    public boolean grimpe() {
        return entityData.get(GRIMPE);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide) {
            // noter writes into CIBLE on the server only. cibleVue reads that slot back, and it
            // starts at -1.
            CibleVue.noter(this, CIBLE);
            // This runs after super.aiStep, so horizontalCollision reflects this tick's movement.
            // The slot is written only when the value changes.
            final boolean accroche = horizontalCollision && onClimbable();
            if (accroche != grimpe()) {
                entityData.set(GRIMPE, accroche);
            }
        }
    }

    public int variante() {
        return entityData.get(VARIANTE);
    }

    public int oreilles() {
        // Bits 0-1 hold the ear mode from 0 to 3, bit 2 the left fang and bit 3 the right fang.
        // For example, 10 = 2|8 means ear mode 2 with the right fang only.
        return entityData.get(MARQUES) & 0x03;
    }

    public boolean crocGauche() {
        return (entityData.get(MARQUES) & 0x04) != 0;
    }

    public boolean crocDroit() {
        return (entityData.get(MARQUES) & 0x08) != 0;
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANTE, 0);
        builder.define(MARQUES, MARQUES_DEFAUT);
        builder.define(CIBLE, -1);
        builder.define(GRIMPE, false);
    }

    @Override
    protected void tirerLeVisage(final RandomSource hasard) {
        entityData.set(VARIANTE, tirer(hasard, POIDS));
        entityData.set(MARQUES, tirerMarques(hasard));
    }

    @Override
    protected void heriterDe(final BeteDesNues parent) {
        if (parent instanceof PandaDesNues panda) {
            // Only the variant is inherited, and the marks are left as they were.
            entityData.set(VARIANTE, panda.variante());
        }
    }

    @Override
    public void addAdditionalSaveData(final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variante", variante());
        tag.putInt("Marques", entityData.get(MARQUES));
    }

    @Override
    public void readAdditionalSaveData(final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Variante")) {
            // floorMod keeps any stored number inside 0-6, so 9 becomes 2 and -1 becomes 6.
            // MARQUES is stored as read, and its readers mask out only the bits they use.
            entityData.set(VARIANTE, Math.floorMod(tag.getInt("Variante"), VARIANTES));
        }
        if (tag.contains("Marques")) {
            entityData.set(MARQUES, tag.getInt("Marques"));
        }
    }

    private static int tirer(final RandomSource hasard, final int[] poids) {
        int total = 0;
        for (final int poidsUn : poids) {
            total += poidsUn;
        }

        // The loop walks the running sum. With POIDS, a draw of 250 passes 200, then lands under
        // 258, which gives variant 1. The final return 0 is reached only if no running bound
        // exceeds the draw.
        final int tirage = hasard.nextInt(total);
        int cumul = 0;
        for (int i = 0; i < poids.length; i++) {
            cumul += poids[i];
            if (tirage < cumul) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Oreilles dans les bits 0-1 : mode 0, 1, 2 ou 3 avec 8, 6, 5 et 1 chances sur 20.
     * Crocs dans les bits 2 (gauche) et 3 (droit) : les deux dans 5 cas sur 8, sinon un seul.
     */
    private static int tirerMarques(final RandomSource hasard) {
        final int oreilles = hasard.nextInt(20);
        // For example, a draw of 15 is not under 8 or 14 but is under 19, so the mode is 2.
        final int mode = oreilles < 8 ? 0 : oreilles < 14 ? 1 : oreilles < 19 ? 2 : 3;
        final boolean deuxCrocs = hasard.nextInt(8) < 5;
        // nextBoolean is drawn only when deuxCrocs is false. In that case droit is the opposite of
        // gauche, so exactly one fang is set.
        final boolean gauche = deuxCrocs || hasard.nextBoolean();
        final boolean droit = deuxCrocs || !gauche;
        return mode | (gauche ? 0x04 : 0) | (droit ? 0x08 : 0);
    }

    /**
     * Attributs du panda des nues.
     */
    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(Attributes.ATTACK_KNOCKBACK, 0.6);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence. Floating comes first, then melee at 1.15 speed, which
        // keeps chasing a target it cannot see, then butsDePetit, also at 1. After those come
        // wandering that avoids water, looking at players within 10 blocks, and idle looking
        // around.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.15, true));
        butsDePetit(1);
        goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        // Retaliation outranks hunting, and the player target requires line of sight.
        targetSelector.addGoal(1, riposte());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(final Entity cible) {
        // Swinging the main hand before the hit plays the arm animation together with the attack.
        swing(InteractionHand.MAIN_HAND);
        return super.doHurtTarget(cible);
    }

    /**
     * En plus des échelles et lianes, le panda grimpe quand il bute contre un mur.
     */
    @Override
    public boolean onClimbable() {
        if (super.onClimbable()) {
            return true;
        }
        // Without horizontal contact no wall is tested, so only the vanilla climbable case counts
        // when the panda touches nothing.
        if (!horizontalCollision) {
            return false;
        }
        // Le mur doit aussi bloquer un bloc plus haut : une simple marche ne suffit pas.
        final AABB contre = getBoundingBox().inflate(0.12, 0.0, 0.12).setMaxY(getY() + 1.0);
        // The second test checks that lower band. The first test moves the band up 1.05, so it
        // spans Y+1.05 to Y+2.05, and something must block there as well.
        return !level().noCollision(this, contre.move(0.0, 1.05, 0.0)) && !level().noCollision(this, contre);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PANDA_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(final DamageSource source) {
        return SoundEvents.PANDA_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PANDA_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A fixed 0.75 lowers every panda sound and removes the random pitch spread of the
        // default.
        return 0.75F;
    }

}
