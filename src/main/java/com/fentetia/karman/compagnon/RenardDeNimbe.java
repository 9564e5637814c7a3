/*
 * Defines a tameable fox-like companion that eats fish, flees players while wild, and fetches
 * dropped items for its owner. The coat is a synced, saved index drawn with LoupDeBrume.tirer from
 * this class's own weights. The inner Rapporter goal runs in two phases across ticks. With an
 * empty mouth, the fox walks to a chosen dropped item and copies it into its main hand. With the
 * item held, it walks to the owner and drops it at their feet. The main-hand slot, read through
 * prise, is the only state linking the two phases between runs.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.poisson.ChairDesPoissons;

import java.util.EnumSet;
import java.util.List;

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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Renard apprivoisable qui rapporte à son maître les objets tombés au sol.
public class RenardDeNimbe extends CompagnonDesNuees {

    /**
     * Coats are indices 0 to 5; loading wraps saved values into that range.
     */
    public static final int PELAGES = 6;

    /**
     * Draw weights per coat summing to 100, so each is a percentage: coat 0 has 42 percent and
     * coat 5 has 3 percent.
     */
    private static final int[] POIDS = {42, 20, 16, 12, 7, 3};

    /**
     * Synced coat index so clients see the value set on the server; it defaults to 0.
     */
    private static final EntityDataAccessor<Integer> PELAGE =
            SynchedEntityData.defineId(RenardDeNimbe.class, EntityDataSerializers.INT);

    public RenardDeNimbe(EntityType<? extends RenardDeNimbe> type, Level niveau) {
        super(type, niveau);
        // A main-hand drop chance above 1 means whatever the fox is carrying is dropped when it
        // dies.
        this.setDropChance(EquipmentSlot.MAINHAND, 2.0F);
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // Panic is limited to wild foxes; a tamed fox ignores this goal.
        this.goalSelector.addGoal(2, new PanicGoal(this, 1.6D) {
            @Override
            public boolean canUse() {
                return !RenardDeNimbe.this.isTame() && super.canUse();
            }
        });
        // Un renard sauvage fuit le joueur qui ne tient pas de poisson en main.
        this.goalSelector.addGoal(3, new AvoidEntityGoal<>(this, Player.class, 8.0F, 1.1D, 1.5D,
                vivant -> !this.isTame() && !this.isFood(vivant.getMainHandItem())));
        // Fetching ranks above following the owner, and its MOVE and LOOK flags stop lower goals
        // that use those controls from running alongside it.
        this.goalSelector.addGoal(4, new Rapporter());
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.25D, 8.0F, 2.0F));
        this.goalSelector.addGoal(6, new BreedGoal(this, 1.0D));
        this.goalSelector.addGoal(7, new TemptGoal(this, 1.1D, this::isFood, false));
        // Parent following is turned off once tamed, leaving a tamed pup to the owner-following
        // goal.
        this.goalSelector.addGoal(8, new FollowParentGoal(this, 1.1D) {
            @Override
            public boolean canUse() {
                return !RenardDeNimbe.this.isTame() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !RenardDeNimbe.this.isTame() && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(11, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default coat 0, the most common weight.
        builder.define(PELAGE, 0);
    }

    public int pelage() {
        return this.entityData.get(PELAGE);
    }

    @Override
    protected void tirerLePelage(RandomSource hasard) {
        this.entityData.set(PELAGE, LoupDeBrume.tirer(hasard, POIDS));
    }

    @Override
    protected void heriterDe(CompagnonDesNuees parent) {
        // Copies the coat only from a parent of the same class; any other parent leaves it
        // unchanged.
        if (parent instanceof RenardDeNimbe renard) this.entityData.set(PELAGE, renard.pelage());
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Pelage", this.pelage());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // floorMod keeps the coat in 0 to 5, so 8 becomes 2 and -1 becomes 5; a missing tag gives
        // 0.
        this.entityData.set(PELAGE, Math.floorMod(tag.getInt("Pelage"), PELAGES));
    }

    /**
     * Accepts raw or cooked meat of four fish; both the wild fox's player avoidance and the tempt
     * goal test items against this.
     */
    @Override
    public boolean isFood(ItemStack pile) {
        return pile.is(ChairDesPoissons.NACRELIN_CRU.get()) || pile.is(ChairDesPoissons.NACRELIN_CUIT.get())
                || pile.is(ChairDesPoissons.VOILIERE_CRUE.get()) || pile.is(ChairDesPoissons.VOILIERE_CUITE.get())
                || pile.is(ChairDesPoissons.ALCYON_CRU.get()) || pile.is(ChairDesPoissons.ALCYON_CUIT.get())
                || pile.is(ChairDesPoissons.BAUDROIE_CRUE.get()) || pile.is(ChairDesPoissons.BAUDROIE_CUITE.get());
    }

    /**
     * Narrower than isFood: only raw nacrelin counts.
     */
    @Override
    protected boolean estAppat(ItemStack pile) {
        return pile.is(ChairDesPoissons.NACRELIN_CRU.get());
    }

    /**
     * The carried item is simply the main-hand stack, which is empty when the fox holds nothing.
     */
    public ItemStack prise() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel niveau, AgeableMob autre) {
        // Delegates to the shared naissance helper with the fox entity type.
        return naissance(CompagnonsDesNuees.RENARD.get(), niveau, autre);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.FOX_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.FOX_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.FOX_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return this.isBaby() ? 1.4F : 1.1F;
    }

    // Va chercher un objet au sol loin du maître, le prend dans la gueule et le dépose à ses pieds.
    private final class Rapporter extends Goal {

        /**
         * Dropped item chosen by chercher; cleared on pickup and when the goal stops.
         */
        @Nullable
        private ItemEntity cible;
        /**
         * Ticks left before the next path request; paths are requested at most every 8 ticks
         * instead of every tick.
         */
        private int delai;
        /**
         * Tick budget for the current run; the goal ends when it reaches 0, and delivery sets it
         * to 0 at once.
         */
        private int patience;

        private Rapporter() {
            // MOVE and LOOK because the goal both steers the fox and turns its head toward the
            // item or owner.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            RenardDeNimbe renard = RenardDeNimbe.this;
            // Only a tamed, standing, adult fox with a player owner fetches.
            if (!renard.isTame() || renard.isOrderedToSit() || renard.isBaby()
                    || !(renard.getOwner() instanceof Player maitre)) return false;
            // If it already carries something, the goal starts at once to deliver it, including an
            // item kept after an earlier run ran out of patience.
            if (!renard.prise().isEmpty()) return true;
            // Only one check in ten scans for items, so the entity search in chercher runs rarely.
            if (renard.getRandom().nextInt(10) != 0) return false;
            this.cible = this.chercher(maitre);
            return this.cible != null;
        }

        @Override
        public boolean canContinueToUse() {
            RenardDeNimbe renard = RenardDeNimbe.this;
            // Stops when untamed, told to sit, ownerless or out of patience; otherwise it goes on
            // while carrying an item or while the target item still exists.
            if (!renard.isTame() || renard.isOrderedToSit() || renard.getOwner() == null || this.patience <= 0) return false;
            return !renard.prise().isEmpty() || (this.cible != null && this.cible.isAlive());
        }

        @Override
        public void start() {
            // 400 ticks in total for both phases, since tick runs every game tick.
            this.patience = 400;
            // Zero delay makes the first tick request a path immediately.
            this.delai = 0;
        }

        @Override
        public void stop() {
            this.cible = null;
            // Clears the target and halts movement but leaves any carried item in the mouth, so
            // canUse later starts the delivery again.
            RenardDeNimbe.this.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Forces tick on every game tick so that patience and delai count real ticks.
            return true;
        }

        @Override
        public void tick() {
            RenardDeNimbe renard = RenardDeNimbe.this;
            LivingEntity maitre = renard.getOwner();
            if (maitre == null) return;
            // Patience falls once per tick in both phases.
            this.patience--;

            if (renard.prise().isEmpty()) {
                // The target item is gone, for instance picked up by someone else;
                // canContinueToUse then ends the run because the mouth is empty.
                if (this.cible == null || !this.cible.isAlive()) return;
                renard.getLookControl().setLookAt(this.cible, 30.0F, 30.0F);
                if (--this.delai <= 0) {
                    this.delai = 8;
                    renard.getNavigation().moveTo(this.cible, 1.3D);
                }
                // A squared distance under 2, about 1.4 blocks, counts as reaching the item.
                if (renard.distanceToSqr(this.cible) < 2.0D) {
                    // Copies the stack into the mouth and removes the ground entity, so the item
                    // exists only once.
                    renard.setItemSlot(EquipmentSlot.MAINHAND, this.cible.getItem().copy());
                    this.cible.discard();
                    this.cible = null;
                    renard.playSound(SoundEvents.FOX_BITE, 0.6F, 1.4F);
                    // Reset so the next tick requests a path to the owner at once.
                    this.delai = 0;
                }
                return;
            }

            renard.getLookControl().setLookAt(maitre, 30.0F, 30.0F);
            if (--this.delai <= 0) {
                this.delai = 8;
                renard.getNavigation().moveTo(maitre, 1.3D);
            }
            // Within a squared distance of 4, or two blocks, of the owner, the fox hands the item
            // over.
            if (renard.distanceToSqr(maitre) < 4.0D) {
                // The stack is copied, the slot emptied, and the copy spawned as a new item entity
                // just above the owner's feet.
                ItemStack pile = renard.prise().copy();
                renard.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                ItemEntity rendu = new ItemEntity(renard.level(), maitre.getX(), maitre.getY() + 0.25D, maitre.getZ(), pile);
                // No pickup delay lets the owner collect it at once; setThrower ties it to the
                // owner, and chercher skips items whose owner is the master, so the fox does not
                // fetch it back.
                rendu.setNoPickUpDelay();
                rendu.setThrower(maitre);
                renard.level().addFreshEntity(rendu);
                renard.playSound(SoundEvents.FOX_SPIT, 0.6F, 1.3F);
                // Zero patience makes canContinueToUse fail, ending the run right after delivery.
                this.patience = 0;
            }
        }

        @Nullable
        private ItemEntity chercher(Player maitre) {
            RenardDeNimbe renard = RenardDeNimbe.this;
            // Searches a box reaching 10 blocks out horizontally and 4 vertically from the fox for
            // plain items that are alive, have no pickup delay, were not dropped by the master,
            // and lie more than about 2.4 and less than 24 blocks from the master.
            List<ItemEntity> objets = renard.level().getEntitiesOfClass(ItemEntity.class,
                    renard.getBoundingBox().inflate(10.0D, 4.0D, 10.0D),
                    candidat -> candidat.getType() == EntityType.ITEM && candidat.isAlive() && !candidat.hasPickUpDelay()
                            && candidat.getOwner() != maitre
                            && candidat.distanceToSqr(maitre) > 6.0D && candidat.distanceToSqr(maitre) < 24.0D * 24.0D);
            // Keeps the candidate nearest the fox by squared distance; an empty list returns null,
            // which makes canUse fail.
            ItemEntity proche = null;
            double meilleur = Double.MAX_VALUE;
            for (ItemEntity objet : objets) {
                double distance = renard.distanceToSqr(objet);
                if (distance < meilleur) {
                    meilleur = distance;
                    proche = objet;
                }
            }
            return proche;
        }
    }
}
