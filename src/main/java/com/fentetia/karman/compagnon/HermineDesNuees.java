/*
 * Defines a small tameable companion that, once tamed, makes nearby ChasseurDesNues mobs glow and
 * can ride on its owner's shoulder. A synced coat index is drawn from weighted odds, copied from a
 * hermine parent and saved under "Pelage". Detection lives in the static flairer, called every
 * FLAIR ticks from aiStep while the animal is in the world, and from
 * CompagnonsDesNuees.flairDEpaule while it is perched. Climbing happens either on a sneaking,
 * empty-handed click by the owner or through the MonterSurLEpaule goal; both go through monterSur,
 * which stores the animal in the player's shoulder tag and removes it from the level.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.ChasseurDesNues;
import com.fentetia.karman.plante.PlantesDesNuees;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * L'<strong>hermine des nuées</strong>.
 *
 * <p>Apprivoisée, elle <em>flaire les chasseurs</em> des environs et les fait
 * luire, et elle <em>monte sur l'épaule</em> de son maître, d'où elle flaire
 * encore.</p>
 */
public class HermineDesNuees extends CompagnonDesNuees {

    /** Nombre de pelages. */
    public static final int PELAGES = 6;

    /** Poids du tirage de chaque pelage. */
    private static final int[] POIDS = {44, 20, 16, 12, 6, 2};

    /**
     * Synced so clients get the coat index; the default of 0 is set in defineSynchedData and
     * replaced by tirerLePelage, heriterDe or a saved value.
     */
    private static final EntityDataAccessor<Integer> PELAGE =
            SynchedEntityData.defineId(HermineDesNuees.class, EntityDataSerializers.INT);

    /** Elle flaire les chasseurs toutes les deux secondes. */
    private static final int FLAIR = 40;
    /**
     * Used as a half-width in flairer: the search box is 40 blocks across horizontally but only 20
     * tall, so it reaches 20 blocks sideways and 10 up or down.
     */
    private static final double PORTEE = 20.0D;

    /** Ticks passés depuis son arrivée dans le monde, par exemple sa descente de l'épaule. */
    private int depuisLaDescente;

    public HermineDesNuees(final EntityType<? extends HermineDesNuees> type, final Level niveau) {
        super(type, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.36D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same flags, so the climb at 4 takes
        // movement before owner-following at 5, and both outrank tempting and wandering.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // Panicking after damage is limited to wild animals; a tamed one keeps following its owner
        // or climbing instead of bolting.
        goalSelector.addGoal(2, new PanicGoal(this, 1.7D) {
            @Override
            public boolean canUse() {
                return !HermineDesNuees.this.isTame() && super.canUse();
            }
        });
        // Elle se cache du joueur comme une bête sauvage — sauf s'il tient
        // une baie. Apprivoisée, elle ne craint plus personne.
        goalSelector.addGoal(3, new AvoidEntityGoal<Player>(
                this, Player.class, 10.0F, 1.2D, 1.6D,
                vivant -> !isTame() && !isFood(vivant.getMainHandItem())));
        goalSelector.addGoal(4, new MonterSurLEpaule());
        goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.3D, 5.0F, 1.5F));
        goalSelector.addGoal(6, new BreedGoal(this, 1.0D));
        goalSelector.addGoal(7, new TemptGoal(this, 1.1D, this::isFood, false));
        // Parent-following is also limited to wild young, so a tamed baby stays with its owner
        // rather than an adult.
        goalSelector.addGoal(8, new FollowParentGoal(this, 1.2D) {
            @Override
            public boolean canUse() {
                return !HermineDesNuees.this.isTame() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !HermineDesNuees.this.isTame() && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(11, new RandomLookAroundGoal(this));
    }

    // -------------------------------------------------------------------------
    // Données synchronisées — son pelage.
    // -------------------------------------------------------------------------

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PELAGE, 0);
    }

    /** Son pelage (0 à {@link #PELAGES} - 1). */
    public int pelage() {
        return entityData.get(PELAGE);
    }

    @Override
    protected void tirerLePelage(final RandomSource hasard) {
        // The six weights add up to 100 and have one entry per coat, matching PELAGES.
        entityData.set(PELAGE, LoupDeBrume.tirer(hasard, POIDS));
    }

    @Override
    protected void heriterDe(final CompagnonDesNuees parent) {
        if (parent instanceof HermineDesNuees hermine) {
            // A non-hermine parent leaves the coat as it already was.
            entityData.set(PELAGE, hermine.pelage());
        }
    }

    @Override
    public void addAdditionalSaveData(final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Pelage", pelage());
    }

    @Override
    public void readAdditionalSaveData(final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // floorMod brings any stored value back into 0..5: 7 becomes 1, -1 becomes 5; a missing
        // tag reads as 0.
        entityData.set(PELAGE, Math.floorMod(tag.getInt("Pelage"), PELAGES));
    }

    /** Sa nourriture : les baies. */
    @Override
    public boolean isFood(final ItemStack pile) {
        return pile.is(PlantesDesNuees.BAIES.get());
    }

    /**
     * Accroupi et la main vide, le maître clique son hermine apprivoisée et
     * adulte : elle grimpe sur son épaule.
     */
    @Override
    public InteractionResult mobInteract(final Player joueur, final InteractionHand main) {
        if (isTame()
                && isOwnedBy(joueur)
                && joueur.isShiftKeyDown()
                && !isBaby()
                && joueur.getItemInHand(main).isEmpty()) {
            // Only the server moves the animal; the client just reports success so the hand swing
            // plays.
            if (joueur instanceof ServerPlayer serveur) {
                // Clearing the sit order before monterSur means the saved snapshot does not come
                // back seated when it later leaves the shoulder.
                setOrderedToSit(false);
                setInSittingPose(false);
                if (!monterSur(serveur)) {
                    // FAIL is returned when the player refuses the shoulder, for instance when
                    // both are already taken, and the animal stays in the world.
                    return InteractionResult.FAIL;
                }
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        return super.mobInteract(joueur, main);
    }

    @Override
    protected boolean estAppat(final ItemStack pile) {
        return pile.is(PlantesDesNuees.BAIES.get());
    }

    @Override
    protected boolean accepteLAppat() {
        return true;
    }

    // -------------------------------------------------------------------------
    // Le flair des chasseurs
    // -------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // The counter is not saved, so any freshly created instance, such as one rebuilt after
        // leaving a shoulder, starts at 0 and must wait 100 ticks before the climb goal can start
        // again.
        depuisLaDescente++;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Uses this entity's tickCount; while perched, flairDEpaule does the same check on the
        // player's tickCount instead.
        if (level() instanceof ServerLevel niveau && isTame() && tickCount % FLAIR == 0) {
            flairer(niveau, position());
        }
    }

    /**
     * Flaire les chasseurs vivants alentour : chacun luit un court instant, et
     * un reniflement se fait entendre s'il y en a.
     */
    public static void flairer(final ServerLevel niveau, final Vec3 autour) {
        final List<Mob> chasseurs = niveau.getEntitiesOfClass(
                Mob.class,
                AABB.ofSize(autour, PORTEE * 2.0D, PORTEE, PORTEE * 2.0D),
                bete -> bete instanceof ChasseurDesNues && bete.isAlive());

        for (final Mob chasseur : chasseurs) {
            // The glow lasts FLAIR + 20 = 60 ticks, longer than the 40-tick interval, so a hunter
            // that stays in range glows without gaps; particles and the icon are hidden.
            chasseur.addEffect(new MobEffectInstance(MobEffects.GLOWING, FLAIR + 20, 0, false, false));
        }
        // The sniff plays once per scan, however many hunters were found, and not at all when none
        // were.
        if (!chasseurs.isEmpty()) {
            niveau.playSound(null, autour.x, autour.y, autour.z,
                    SoundEvents.FOX_SNIFF, SoundSource.NEUTRAL, 0.6F, 1.7F);
        }
    }

    // -------------------------------------------------------------------------
    // Monter sur l'épaule
    // -------------------------------------------------------------------------

    /**
     * La hisse sur l'épaule du joueur ; elle quitte alors le monde. Renvoie
     * {@code false} si elle n'a pas pu s'y percher.
     */
    public boolean monterSur(final ServerPlayer joueur) {
        final CompoundTag tag = new CompoundTag();
        // The entity type id is written first because the shoulder tag is later read back by that
        // id, and flairDEpaule compares it with HERMINE's id to know a hermine is perched.
        tag.putString("id", getEncodeId());
        saveWithoutId(tag);
        if (joueur.setEntityOnShoulder(tag)) {
            // Removal comes only after the player accepted the tag, so a refused climb never loses
            // the animal.
            discard();
            return true;
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Élevage et sons.
    // -------------------------------------------------------------------------

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(final ServerLevel niveau, final AgeableMob autre) {
        return naissance(CompagnonsDesNuees.HERMINE.get(), niveau, autre);
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getAmbientSound() {
        return net.minecraft.sounds.SoundEvents.RABBIT_AMBIENT;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getHurtSound(final net.minecraft.world.damagesource.DamageSource source) {
        return net.minecraft.sounds.SoundEvents.RABBIT_HURT;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getDeathSound() {
        return net.minecraft.sounds.SoundEvents.RABBIT_DEATH;
    }

    /** Voix aiguë, plus encore chez le petit. */
    @Override
    public float getVoicePitch() {
        // Babies get 1.9 and adults 1.5.
        return isBaby() ? 1.9F : 1.5F;
    }

    /**
     * Apprivoisée et libre, elle rejoint son maître quand il est à moins de
     * huit blocs et grimpe sur une épaule libre.
     */
    private final class MonterSurLEpaule extends Goal {
        @Nullable
        private ServerPlayer maitre;
        private boolean perchee;

        private MonterSurLEpaule() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            final HermineDesNuees hermine = HermineDesNuees.this;

            // Only a free adult pet may climb: sitting, leashed or baby animals are left out.
            if (!hermine.isTame() || hermine.isOrderedToSit() || hermine.isBaby() || hermine.isLeashed()) {
                return false;
            }
            if (hermine.depuisLaDescente < 100 || !(hermine.getOwner() instanceof ServerPlayer joueur)) {
                return false;
            }
            // A flying, spectating, swimming or powder-snow-bound player cannot take a passenger,
            // so the goal does not start.
            if (joueur.isSpectator() || joueur.getAbilities().flying || joueur.isInWater() || joueur.isInPowderSnow) {
                return false;
            }
            // Il lui faut une épaule libre.
            if (!joueur.getShoulderEntityLeft().isEmpty() && !joueur.getShoulderEntityRight().isEmpty()) {
                return false;
            }
            // The owner is remembered even when the distance test below fails; stop clears it
            // again.
            maitre = joueur;
            // Starting needs the owner within 8 blocks (64 squared), while continuing allows up to
            // 10, so the goal does not flicker at the edge.
            return hermine.distanceToSqr(joueur) < 8.0D * 8.0D;
        }

        @Override
        public boolean canContinueToUse() {
            final HermineDesNuees hermine = HermineDesNuees.this;
            // A successful climb sets perchee, which ends the goal at the next check.
            return !perchee && maitre != null && maitre.isAlive()
                    && !hermine.isOrderedToSit() && hermine.distanceToSqr(maitre) < 10.0D * 10.0D;
        }

        @Override
        public void start() {
            perchee = false;
        }

        @Override
        public void stop() {
            maitre = null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Running every tick keeps the path to a moving owner fresh and checks the climbing
            // distance without gaps.
            return true;
        }

        @Override
        public void tick() {
            final HermineDesNuees hermine = HermineDesNuees.this;
            if (maitre == null) {
                return;
            }
            hermine.getLookControl().setLookAt(maitre, 30.0F, 30.0F);
            hermine.getNavigation().moveTo(maitre, 1.4D);

            // 2.5 squared is about 1.6 blocks; the owner must also be on the ground, otherwise the
            // attempt is not made.
            if (hermine.distanceToSqr(maitre) < 2.5D && maitre.onGround()) {
                perchee = hermine.monterSur(maitre);
            }
        }
    }
}
