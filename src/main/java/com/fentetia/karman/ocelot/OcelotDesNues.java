package com.fentetia.karman.ocelot;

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
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * L'ocelot des Nues, hostile aux joueurs. Sa robe (une de quatre variantes) et ses marques (forme des oreilles et
 * crocs) sont tirées séparément.
 */
public class OcelotDesNues extends BeteDesNues {

    /** Le nombre de robes. */
    public static final int VARIANTES = 4;

    /** Le poids de chaque variante, dans l'ordre. */
    private static final int[] POIDS = {46, 28, 16, 10};

    /** Les marques par défaut : oreilles de forme 0 et les deux crocs. */
    private static final int MARQUES_DEFAUT = 12;

    /**
     * Synced so the client can draw the coat; read back through floorMod into the range 0 to
     * VARIANTES - 1.
     */
    private static final EntityDataAccessor<Integer> VARIANTE =
            SynchedEntityData.defineId(OcelotDesNues.class, EntityDataSerializers.INT);

    /**
     * Les marques empaquetées : la forme des oreilles sur les deux bits bas, puis un bit pour le croc gauche et un
     * pour le croc droit.
     */
    private static final EntityDataAccessor<Integer> MARQUES =
            SynchedEntityData.defineId(OcelotDesNues.class, EntityDataSerializers.INT);

    /**
     * L'id d'entité de la cible vue, {@code -1} s'il n'y en a pas (voir {@link #cibleVue()}).
     */
    private static final EntityDataAccessor<Integer> CIBLE =
            SynchedEntityData.defineId(OcelotDesNues.class, EntityDataSerializers.INT);

    /**
     * The appearance is drawn in tirerLeVisage, not here.
     */
    public OcelotDesNues(EntityType<? extends OcelotDesNues> type, Level niveau) {
        super(type, niveau);
    }

    /**
     * Sa cible vue, ou {@code null} s'il n'y en a pas.
     */
    @Nullable
    public LivingEntity cibleVue() {
        // The client reads the entity id synced in CIBLE, which the server refreshes in aiStep.
        return CibleVue.lire(this, CIBLE);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only the server writes the seen target; clients just read the synced value.
        if (!level().isClientSide)
            CibleVue.noter(this, CIBLE);
    }

    /** Sa robe. */
    public int variante() {
        return entityData.get(VARIANTE);
    }

    /** La forme de ses oreilles. */
    public int oreilles() {
        // The low two bits hold the ear shape, 0 to 3.
        return entityData.get(MARQUES) & 0b11;
    }

    /** Le croc gauche, s'il pend. */
    public boolean crocGauche() {
        return (entityData.get(MARQUES) & 0b100) != 0;
    }

    /** Le croc droit, s'il pend. */
    public boolean crocDroit() {
        return (entityData.get(MARQUES) & 0b1000) != 0;
    }

    /**
     * All three values must be defined here before any get or set; CIBLE starts at -1 for no
     * target.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANTE, 0);
        builder.define(MARQUES, MARQUES_DEFAUT);
        builder.define(CIBLE, -1);
    }

    @Override
    protected void tirerLeVisage(RandomSource hasard) {
        // Coat and marks are drawn from separate rolls, so they are independent of each other.
        entityData.set(VARIANTE, tirer(hasard, POIDS));
        entityData.set(MARQUES, tirerMarques(hasard));
    }

    /**
     * Marks are not inherited; the young keeps the marks it drew itself.
     */
    @Override
    protected void heriterDe(BeteDesNues parent) {
        // Seule la robe vient du parent
        if (parent instanceof OcelotDesNues ocelot)
            entityData.set(VARIANTE, ocelot.variante());
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variante", variante());
        tag.putInt("Marques", entityData.get(MARQUES));
    }

    /**
     * The coat is reduced modulo VARIANTES, so a saved 6 becomes 2 and -1 becomes 3; marks are
     * stored as is, with no range check.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Variante"))
            entityData.set(VARIANTE, Math.floorMod(tag.getInt("Variante"), VARIANTES));
        if (tag.contains("Marques"))
            entityData.set(MARQUES, tag.getInt("Marques"));
    }

    /**
     * Speed 0.34 is what the full-set armour bonus is weighed against for players chasing it.
     */
    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 7)
                .add(Attributes.FOLLOW_RANGE, 28)
                .add(Attributes.ATTACK_KNOCKBACK, 0.35);
    }

    /**
     * The melee goal and the young's goals share priority 2; a lower number runs first when goals
     * conflict.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new LeapAtTargetGoal(this, 0.42F));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.35, true));
        butsDePetit(2);
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 14.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Riposte d'abord, puis chasse les joueurs
        targetSelector.addGoal(1, riposte());
        // true means the ocelot must see the player to choose it as a target.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(Entity cible) {
        // Swings so clients show the attack animation before the damage is dealt.
        swing(InteractionHand.MAIN_HAND);
        return super.doHurtTarget(cible);
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Il feule quand il a une cible
        return getTarget() != null ? SoundEvents.CAT_HISS : SoundEvents.OCELOT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.OCELOT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.OCELOT_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.62F;
    }

    /**
     * A baby gives 0 experience, an adult 8.
     */
    @Override
    protected int getBaseExperienceReward() {
        // Aucune expérience pour un petit
        return isBaby() ? 0 : 8;
    }

    /** Tire un indice dans une table de poids. */
    private static int tirer(RandomSource hasard, int[] poids) {
        // The weights must add up to more than zero, or nextInt throws. For 46/28/16/10 the total
        // is 100.
        int total = 0;
        for (int poidsUn : poids)
            total += poidsUn;
        // For example, a roll of 80 passes 46 and 74 and stops at 90, giving index 2 (weight 16,
        // so 16 % of draws).
        int tirage = hasard.nextInt(total);
        int cumul = 0;
        for (int i = 0; i < poids.length; i++) {
            cumul += poids[i];
            if (tirage < cumul)
                return i;
        }
        // Reached only if the weights do not add up to total, which cannot happen with positive
        // weights.
        return 0;
    }

    /**
     * Tire la forme des oreilles et les crocs, puis les empaquette comme {@link #MARQUES}. Il y a toujours au moins
     * un croc.
     */
    private static int tirerMarques(RandomSource hasard) {
        // Oreilles : forme 0 à 40 %, 1 à 30 %, 2 à 25 %, 3 à 5 %
        int oreilles = hasard.nextInt(20);
        // Of 20 rolls, 8 give shape 0, 6 give 1, 5 give 2 and 1 gives 3, which matches the
        // percentages above.
        int mode = oreilles < 8 ? 0 : oreilles < 14 ? 1 : oreilles < 19 ? 2 : 3;

        // Crocs : cinq fois sur huit les deux ; sinon un seul, gauche ou droit
        boolean deuxCrocs = hasard.nextInt(8) < 5;
        // With one fang, left or right is a coin flip: 3/16 each, and 5/8 for both.
        boolean gauche = deuxCrocs || hasard.nextBoolean();
        // At least one of gauche and droit is always true, so no ocelot has zero fangs.
        boolean droit = deuxCrocs || !gauche;

        // Shape 2 with both fangs packs to 2 | 4 | 8 = 14.
        return mode
                | (gauche ? 0b100 : 0)
                | (droit ? 0b1000 : 0);
    }
}
