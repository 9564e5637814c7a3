/*
 * Base for mobs that begin as babies, grow up after a fixed number of ticks and, while small,
 * follow the nearest adult of their own class. Each mob moves with NavigationDesNuages. The baby
 * flag is synchronised so clients can resize the mob, while the age counter lives only on the
 * server and is saved with the entity. A natural spawn may call fonderUneFamille, which creates
 * one or two babies marked with Famille so they do not found families of their own. Subclasses
 * supply the appearance draw and inheritance, and add the goals from butsDePetit and riposte.
 */
package com.fentetia.karman;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Base commune des bêtes des nues : les petits grandissent, suivent les grands de leur
 * espèce, et une apparition naturelle peut amener une famille avec elle.
 */
public abstract class BeteDesNues extends PathfinderMob implements ChasseurDesNues {

    /**
     * A new baby starts at this age and aiStep adds one per server tick, so it becomes an adult
     * after 24000 ticks.
     */
    public static final int ENFANCE = -24000;

    private static final EntityDataAccessor<Boolean> PETIT =
            SynchedEntityData.defineId(BeteDesNues.class, EntityDataSerializers.BOOLEAN);

    /** Négatif : encore un petit ; à zéro, il devient grand. */
    private int age;

    protected BeteDesNues(EntityType<? extends BeteDesNues> type, Level niveau) {
        super(type, niveau);
    }

    /** Tire l'apparence de la bête, une fois à son apparition. */
    protected abstract void tirerLeVisage(RandomSource hasard);

    /** Le petit hérite du grand auprès duquel il naît. */
    protected abstract void heriterDe(BeteDesNues parent);

    @Override
    protected PathNavigation createNavigation(Level niveau) {
        return new NavigationDesNuages(this, niveau);
    }

    /** Chance qu'une apparition naturelle amène des petits avec elle. */
    protected float chanceDePetits() {
        return 0.35F;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PETIT, false);
    }

    @Override
    public boolean isBaby() {
        return entityData.get(PETIT);
    }

    /**
     * Also resets the counter: true sets it to ENFANCE, false sets it to 0. The target is cleared
     * after the flag is set, so the setTarget override already sees a baby.
     */
    public void setBaby(boolean petit) {
        entityData.set(PETIT, petit);
        age = petit ? ENFANCE : 0;
        if (petit) {
            setTarget(null);
        }
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> cle) {
        // Resizes the hitbox whenever the baby flag changes, on both server and client.
        if (PETIT.equals(cle)) {
            refreshDimensions();
        }
        super.onSyncedDataUpdated(cle);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The counter only advances while the mob is a baby. For example, an age of -1 becomes 0
        // on the next tick and the mob turns into an adult.
        if (!level().isClientSide && isAlive() && isBaby() && ++age >= 0) {
            setBaby(false);
        }
    }

    /** Un petit ne prend jamais de cible. */
    @Override
    public void setTarget(@Nullable LivingEntity cible) {
        super.setTarget(isBaby() ? null : cible);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor niveau, DifficultyInstance difficulte,
                                        MobSpawnType raison, @Nullable SpawnGroupData data) {
        var retour = super.finalizeSpawn(niveau, difficulte, raison, data);
        tirerLeVisage(getRandom());
        boolean naturel = raison == MobSpawnType.NATURAL
                || raison == MobSpawnType.CHUNK_GENERATION
                || raison == MobSpawnType.EVENT;
        // Babies made by fonderUneFamille arrive here with a Famille marker and return before the
        // roll, so a family can never spawn another family.
        if (data instanceof Famille) {
            return retour; // petits d'une même naissance : pas de nouvelle famille
        }
        // With the default chance of 0.35, a roll of 0.2 brings babies and a roll of 0.5 does not.
        if (naturel && getRandom().nextFloat() < chanceDePetits()) {
            fonderUneFamille(niveau, difficulte, raison);
        }
        return retour;
    }

    private void fonderUneFamille(ServerLevelAccessor niveau, DifficultyInstance difficulte, MobSpawnType raison) {
        RandomSource hasard = getRandom();
        int nombre = 1 + hasard.nextInt(2);
        // Floors to the block corner, and the 0.2 to 0.8 offsets keep each baby inside that block.
        // For example, an x of 10.7 gives baby positions from 10.2 up to 10.8.
        double baseX = Mth.floor(getX());
        double baseZ = Mth.floor(getZ());
        for (int i = 0; i < nombre; i++) {
            Entity entite = getType().create(niveau.getLevel());
            // If create returns null or another type, no further babies are made. Babies already
            // added stay in the world.
            if (!(entite instanceof BeteDesNues petit)) {
                return;
            }
            petit.moveTo(
                    baseX + 0.2D + hasard.nextDouble() * 0.6D,
                    getY(),
                    baseZ + 0.2D + hasard.nextDouble() * 0.6D,
                    hasard.nextFloat() * 360.0F, 0.0F);
            // The order matters. The baby first draws its own face in finalizeSpawn, then becomes
            // small, then inherits from this adult, and only then enters the world.
            petit.finalizeSpawn(niveau, difficulte, raison, new Famille());
            petit.setBaby(true);
            petit.heriterDe(this);
            niveau.addFreshEntity(petit);
        }
    }

    /** Le plus proche des grands de la même espèce dans le rayon donné. */
    @Nullable
    public BeteDesNues grandProche(double rayon) {
        // Searches the same concrete class with half the radius vertically, and skips dead mobs
        // and babies. An adult caller finds itself at distance zero.
        List<? extends BeteDesNues> grands = level().getEntitiesOfClass(getClass(),
                getBoundingBox().inflate(rayon, rayon * 0.5D, rayon),
                bete -> bete.isAlive() && !bete.isBaby());
        BeteDesNues proche = null;
        double meilleur = Double.MAX_VALUE;
        for (BeteDesNues grand : grands) {
            double distance = distanceToSqr(grand);
            if (distance < meilleur) {
                meilleur = distance;
                proche = grand;
            }
        }
        return proche;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saves at most -1 for a baby, so a baby whose counter has reached 0 still reloads as a
        // baby.
        tag.putInt("Age", isBaby() ? Math.min(age, -1) : 0);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        int age = tag.getInt("Age");
        // setBaby resets the counter to ENFANCE, so the next line restores the saved value. For
        // example, a saved -500 leaves 500 ticks to adulthood.
        setBaby(age < 0);
        this.age = age < 0 ? age : 0;
    }

    /** Buts des petits : paniquer, puis suivre les grands. */
    protected void butsDePetit(int priorite) {
        // Panics only while the mob is a baby.
        goalSelector.addGoal(priorite, new PanicGoal(this, 1.45D) {
            @Override
            public boolean canUse() {
                return isBaby() && super.canUse();
            }
        });
        goalSelector.addGoal(priorite + 1, new SuivreLesGrands());
    }

    /** Riposte : un petit attaqué alerte les autres. */
    protected HurtByTargetGoal riposte() {
        return new HurtByTargetGoal(this) {
            @Override
            public void start() {
                super.start();
                if (isBaby()) {
                    // Only a baby that is attacked rallies its neighbours.
                    alertOthers();
                }
            }
        };
    }

    /** Un marqueur pour que les petits d'une même naissance ne refondent pas de famille. */
    private static final class Famille implements SpawnGroupData {

    }

    /**
     * Walks a baby back toward the nearest adult. It holds the MOVE flag so it does not run
     * alongside other movement goals.
     */
    private final class SuivreLesGrands extends Goal {

        @Nullable
        private BeteDesNues grand;
        private int delai;

        private SuivreLesGrands() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            BeteDesNues petit = BeteDesNues.this;
            // Searches on one check in four, which keeps the entity scan rare.
            if (!petit.isBaby() || petit.getRandom().nextInt(4) != 0) {
                return false;
            }
            grand = petit.grandProche(16.0D);
            // Starts only when the adult is farther than about 3.5 blocks (squared distance 12).
            // It then keeps going until the baby is within about 2.45 blocks or farther than 20
            // blocks.
            return grand != null && petit.distanceToSqr(grand) > 12.0D;
        }

        @Override
        public boolean canContinueToUse() {
            BeteDesNues petit = BeteDesNues.this;
            if (!petit.isBaby() || grand == null || !grand.isAlive()) {
                return false;
            }
            double distance = petit.distanceToSqr(grand);
            return distance > 6.0D && distance < 400.0D;
        }

        @Override
        public void start() {
            delai = 0;
        }

        @Override
        public void stop() {
            grand = null;
        }

        @Override
        public void tick() {
            // start sets the delay to 0, so the first tick paths at once. After that, the path is
            // recomputed every ten adjusted ticks.
            if (--delai > 0 || grand == null) {
                return;
            }
            delai = adjustedTickDelay(10);
            getNavigation().moveTo(grand, 1.15D);
        }
    }
}
