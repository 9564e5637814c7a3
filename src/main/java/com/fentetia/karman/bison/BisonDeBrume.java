/*
 * Defines a breedable herd animal whose coat index, one of six, is kept in synced entity data so
 * clients see the server's value. finalizeSpawn draws the coat for non-breeding spawns,
 * getBreedOffspring copies it from a parent, and the save methods write and restore it under the
 * "Pelage" tag. Its goals split behaviour by age: babies panic when hurt while adults fight back,
 * and both are lured by the item that isFood accepts. Adults can be milked into a flask or a
 * bucket before the normal animal interaction runs, and pathfinding goes through
 * NavigationDesNuages.
 */
package com.fentetia.karman.bison;

import com.fentetia.karman.NavigationDesNuages;
import com.fentetia.karman.compagnon.LoupDeBrume;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.VerresDeNuage;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Le bison de brume : un animal d'élevage avec plusieurs pelages, qui se trait au seau ou à la
 * fiole et se défend quand il est adulte.
 */
public class BisonDeBrume extends Animal {

    /** Nombre de pelages possibles. */
    public static final int PELAGES = 6;

    /** Poids du tirage des pelages à l'apparition, un par pelage. */
    private static final int[] POIDS =
            {46, 20, 14, 12, 6, 2};

    /**
     * Registered with a default of 0 in defineSynchedData; reads and writes go through entityData
     * so a change made on the server reaches tracking clients.
     */
    private static final EntityDataAccessor<Integer> PELAGE =
            SynchedEntityData.defineId(BisonDeBrume.class, EntityDataSerializers.INT);

    public BisonDeBrume(EntityType<? extends BisonDeBrume> type, Level level) {
        super(type, level);
    }

    /**
     * Base stats handed to the game by BisonsDeBrume.attributs; FOLLOW_RANGE 16 bounds how far a
     * target is tracked and how far paths are planned.
     */
    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 puts staying afloat in water ahead of every other movement goal.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Le petit fuit, l'adulte attaque.
        goalSelector.addGoal(1, new PanicGoal(this, 1.6) {
            @Override
            public boolean canUse() {
                // This panic goal and the melee goal below share priority 1, and the opposite
                // isBaby checks make them exclusive: a baby flees at speed 1.6, an adult never
                // panics.
                return BisonDeBrume.this.isBaby() && super.canUse();
            }
        });
        // The true flag keeps the adult chasing even when it loses sight of its target; the target
        // comes from the HurtByTargetGoal below, so adults turn on whoever hurt them.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.35, true) {
            @Override
            public boolean canUse() {
                return !BisonDeBrume.this.isBaby() && super.canUse();
            }
        });
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // Players holding an item that passes isFood lure the bison at speed 1.15; false means
        // sudden player movement does not scare it off.
        goalSelector.addGoal(3, new TemptGoal(this, 1.15, this::isFood, false));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Riposte à l'agresseur et alerte les congénères ; un petit n'y prend pas part.
        targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public void start() {
                // The goal starts normally, then stop() ends it at once for a baby so the baby
                // keeps no revenge target of its own.
                super.start();
                if (BisonDeBrume.this.isBaby()) {
                    this.stop();
                }
            }
        }.setAlertOthers());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder tables) {
        super.defineSynchedData(tables);
        // Stays 0 until finalizeSpawn, getBreedOffspring or readAdditionalSaveData sets a real
        // coat.
        tables.define(PELAGE, 0);
    }

    /** L'index du pelage, de 0 à {@code PELAGES - 1}. */
    public int pelage() {
        return this.entityData.get(PELAGE);
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulte,
            MobSpawnType type,
            @Nullable SpawnGroupData data
    ) {
        SpawnGroupData retour = super.finalizeSpawn(level, difficulte, type, data);
        // POIDS holds six weights, one per coat index 0 to 5 matching PELAGES, and they sum to 100
        // (46+20+14+12+6+2).
        if (type != MobSpawnType.BREEDING) {
            // Pelage tiré selon POIDS ; les petits nés d'élevage héritent du leur.
            this.entityData.set(PELAGE, LoupDeBrume.tirer(this.getRandom(), POIDS));
        }
        return retour;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compte) {
        super.addAdditionalSaveData(compte);
        // readAdditionalSaveData reads this same key, so renaming only one side loses the coat of
        // saved bison.
        compte.putInt("Pelage", this.pelage());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compte) {
        super.readAdditionalSaveData(compte);
        // floorMod wraps any stored value into 0..5: a missing tag reads as 0, 7 becomes 1 and -1
        // becomes 5, so a bad save still yields a valid coat.
        this.entityData.set(PELAGE, Math.floorMod(compte.getInt("Pelage"), PELAGES));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Replaces the default ground navigation for every path this mob plans.
        return new NavigationDesNuages(this, level);
    }

    /** La nourriture du troupeau : les légumes célestes. */
    public boolean isFood(ItemStack item) {
        // Used by the TemptGoal above and by the feeding and breeding handled in
        // Animal.mobInteract.
        return item.is(LegumesCelestes.LEGUME.get());
    }

    @Override
    public InteractionResult mobInteract(Player joueur, InteractionHand main) {
        ItemStack tenue = joueur.getItemInHand(main);
        // The flask is checked before the bucket; a baby offered either item falls through to the
        // normal animal interaction.
        if (!this.isBaby() && tenue.is(VerresDeNuage.FIOLE.get())) {
            joueur.playSound(SoundEvents.COW_MILK, 1.0F, 1.1F);
            // createFilledResult swaps the held stack for the filled item, consuming one empty
            // container outside creative mode.
            joueur.setItemInHand(
                    main,
                    ItemUtils.createFilledResult(
                            tenue, joueur, new ItemStack(VerresDeNuage.LAIT_DE_BRUME.get())));
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so the hand
            // swing plays client-side only.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Traite au seau, comme une vache.
        if (tenue.is(Items.BUCKET) && !this.isBaby()) {
            joueur.playSound(SoundEvents.COW_MILK, 1.0F, 0.8F);
            joueur.setItemInHand(
                    main, ItemUtils.createFilledResult(tenue, joueur, Items.MILK_BUCKET.getDefaultInstance()));
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        return super.mobInteract(joueur, main);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partenaire) {
        BisonDeBrume petit = BisonsDeBrume.BISON.get().create(level);
        // create can return null, and that null is passed back as the offspring.
        if (petit != null) {
            // Le petit prend le pelage d'un des deux parents au hasard.
            int pelage = !this.random.nextBoolean()
                    && partenaire instanceof BisonDeBrume parent
                    ? parent.pelage()
                    : this.pelage();
            petit.entityData.set(PELAGE, pelage);
        }
        return petit;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.COW_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.COW_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.COW_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Fixed values replace the random variation of the default voice pitch: 1.1 for a baby,
        // 0.65 for an adult.
        return this.isBaby() ? 1.1F : 0.65F;
    }
}
