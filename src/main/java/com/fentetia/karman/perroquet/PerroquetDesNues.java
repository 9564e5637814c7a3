/*
 * Defines a flying, hostile bird that attacks players and any recorded attacker, and drops
 * feathers in its own color. A synced variant in 0 to 4 picks the feather from
 * ButinDuPerroquet.PLUMES and is saved, rolled at random or inherited from a parent. The server
 * tick in aiStep updates counters that the two custom goals read. Attaque flies at the target and
 * bites on a cooldown, and when it ends it asks for a landing. Promenade waits out a resting time
 * on the ground, then flies to a randomly found block top and lands there, after which a calm
 * period holds it back.
 */
package com.fentetia.karman.perroquet;

import com.fentetia.karman.BeteDesNues;
import com.fentetia.karman.CibleVue;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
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
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PerroquetDesNues extends BeteDesNues {
    /**
     * Must match the length of ButinDuPerroquet.NOMS, since the variant indexes PLUMES.
     */
    public static final int COULEURS = 5;
    private static final EntityDataAccessor<Integer> VARIANTE =
            SynchedEntityData.defineId(PerroquetDesNues.class, EntityDataSerializers.INT);
    /**
     * Holds an entity id, -1 by default. It is written each server tick through CibleVue.noter and
     * read back by cibleVue().
     */
    private static final EntityDataAccessor<Integer> CIBLE =
            SynchedEntityData.defineId(PerroquetDesNues.class, EntityDataSerializers.INT);

    /**
     * Ticks until the next bite is allowed: set to 12 after each bite and counted down in aiStep.
     */
    private int morsure;
    /**
     * Ticks spent standing on the ground with gravity on; any tick off the ground resets it to 0.
     */
    private int repos;
    /**
     * While positive, Promenade refuses to start; sePoser sets it to 70.
     */
    private int calme;
    /**
     * Set when Attaque stops so the next Promenade check lands the bird.
     */
    private boolean veutSePoser;

    public PerroquetDesNues(EntityType<? extends PerroquetDesNues> type, Level niveau) {
        super(type, niveau);
    }

    public int variante() { return entityData.get(VARIANTE); }
    /**
     * floorMod keeps the stored value a valid PLUMES index, e.g. 7 becomes 2 and -1 becomes 4.
     */
    public void setVariante(int variante) { entityData.set(VARIANTE, Math.floorMod(variante, COULEURS)); }
    @Nullable public LivingEntity cibleVue() { return CibleVue.lire(this, CIBLE); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANTE, 0);
        builder.define(CIBLE, -1);
    }

    @Override protected void tirerLeVisage(RandomSource hasard) { setVariante(hasard.nextInt(COULEURS)); }
    @Override protected void heriterDe(BeteDesNues parent) {
        // A parent of another kind leaves the variant as it was.
        if (parent instanceof PerroquetDesNues perroquet) setVariante(perroquet.variante());
    }

    @Override protected float chanceDePetits() { return 0.30F; }

    @Override
    protected void dropCustomDeathLoot(ServerLevel niveau, DamageSource source, boolean toucheParUnJoueur) {
        // Base drop is 1 or 2 feathers. Looting adds 0 to its level, so looting III gives 1 to 5
        // feathers.
        int compte = 1 + random.nextInt(2);
        if (toucheParUnJoueur && lastHurtByPlayer != null) {
            var butin = niveau.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.LOOTING);
            int niveauButin = EnchantmentHelper.getEnchantmentLevel(butin, lastHurtByPlayer);
            if (niveauButin > 0) compte += random.nextInt(niveauButin + 1);
        }
        spawnAtLocation(new ItemStack(ButinDuPerroquet.PLUMES[variante()].get(), compte));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variante", variante());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Saves without the key keep the current variant, and out-of-range numbers wrap through
        // setVariante.
        if (tag.contains("Variante")) setVariante(tag.getInt("Variante"));
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 26.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 28.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 0.4D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new Attaque());
        butsDePetit(1);
        goalSelector.addGoal(3, new Promenade());
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 14.0F));
        goalSelector.addGoal(5, new RandomLookAroundGoal(this));
        // Target selection tries riposte first, then the nearest player.
        targetSelector.addGoal(1, riposte());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(Entity cible) {
        swing(InteractionHand.MAIN_HAND);
        return super.doHurtTarget(cible);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The counters and the synced target exist only on the server; clients stop after the
        // parent step.
        if (level().isClientSide) return;
        CibleVue.noter(this, CIBLE);
        if (morsure > 0) morsure--;
        if (calme > 0) calme--;
        // Standing on the ground with gravity off leaves repos unchanged; only airborne ticks
        // reset it.
        if (onGround() && !isNoGravity()) repos++;
        else if (!onGround()) repos = 0;
    }

    @Override
    public boolean causeFallDamage(float chute, float multiplicateur, DamageSource source) {
        return false;
    }

    /**
     * Steers by setting velocity directly instead of pathfinding. The offset is scaled to length
     * vitesse, then blended as 25% old velocity plus 75% new. Example: from rest, a point due east
     * at speed 0.3 gives velocity (0.225, 0, 0). Against a wall, horizontal speed drops to 40% and
     * upward speed is at least 0.28, so the bird climbs. The turn only happens when the point is
     * more than 0.2 blocks away horizontally, at up to 14 degrees per call.
     */
    private void volerVers(double x, double y, double z, double vitesse) {
        setNoGravity(true);
        getNavigation().stop();
        double dx = x - getX(), dy = y - getY(), dz = z - getZ();
        Vec3 pas = new Vec3(dx, dy, dz);
        double longueur = pas.length();
        // Skips scaling when already on the point, avoiding division by a near-zero length.
        if (longueur > 0.0001) pas = pas.scale(vitesse / longueur);
        if (horizontalCollision) pas = new Vec3(pas.x * 0.4D, Math.max(pas.y, 0.28D), pas.z * 0.4D);
        setDeltaMovement(getDeltaMovement().scale(0.25D).add(pas.scale(0.75D)));
        if (dx * dx + dz * dz > 0.04D) {
            // Subtracting 90 turns the atan2 angle into the entity's yaw convention.
            float cap = (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            float tourne = Mth.approachDegrees(getYRot(), cap, 14.0F);
            setYRot(tourne); yBodyRot = tourne; setYHeadRot(tourne);
            getLookControl().setLookAt(x, getEyeY(), z, 30.0F, 30.0F);
        }
    }

    /**
     * Restores gravity with a small downward push, starts a 70-tick calm and clears the landing
     * request.
     */
    private void sePoser() {
        setNoGravity(false);
        setDeltaMovement(0, -0.08D, 0);
        getNavigation().stop();
        calme = 70;
        veutSePoser = false;
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.PARROT_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PARROT_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PARROT_DEATH; }
    @Override public float getVoicePitch() { return 0.72F; }
    @Override protected int getBaseExperienceReward() { return isBaby() ? 0 : 8; }

    private final class Attaque extends Goal {
        private Attaque() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cible = getTarget();
            return cible != null && cible.isAlive() && canAttack(cible);
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public void stop() {
            // Ending the attack, for any reason, queues a landing that Promenade handles on its
            // next check.
            veutSePoser = true;
        }

        @Override
        public void tick() {
            PerroquetDesNues oiseau = PerroquetDesNues.this;
            LivingEntity cible = oiseau.getTarget();
            if (cible == null) return;

            double ecart = oiseau.distanceTo(cible);
            // Speed grows with distance, clamped to 0.06 to 0.42. At 2 blocks it is 0.28; at 10
            // blocks, 1.4 is capped to 0.42.
            double vitesse = Mth.clamp(ecart * 0.14D, 0.06D, 0.42D);
            oiseau.volerVers(cible.getX(), cible.getEyeY() + 0.3D, cible.getZ(), vitesse);

            if (oiseau.tickCount % 16 == 0) {
                oiseau.playSound(SoundEvents.PARROT_FLY, 0.45F, 0.7F);
            }

            // A squared distance under 6 means about 2.45 blocks. After each bite, morsure blocks
            // the next for 12 ticks.
            if (oiseau.distanceToSqr(cible) < 6.0D && oiseau.morsure <= 0) {
                oiseau.doHurtTarget(cible);
                oiseau.morsure = 12;
            }
        }
    }

    private final class Promenade extends Goal {
        private double x, y, z;
        private int temps;

        private Promenade() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            PerroquetDesNues oiseau = PerroquetDesNues.this;
            // No wandering while a target exists or during the calm after landing.
            if (oiseau.getTarget() != null || oiseau.calme > 0) return false;

            // The entity id spreads birds over eight waits from 140 to 315 ticks. Id 13 gives 13 %
            // 8 = 5, so 265 ticks.
            int reposRequis = 140 + (oiseau.getId() % 8) * 25;
            // Only a grounded bird with no landing request must wait; airborne birds look for a
            // spot at once.
            if (!oiseau.veutSePoser && oiseau.onGround() && oiseau.repos < reposRequis) {
                return false;
            }
            if (choisir()) return true;

            // With no spot found, a pending landing happens in place rather than waiting.
            if (oiseau.veutSePoser) {
                oiseau.sePoser();
                oiseau.veutSePoser = false;
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            return getTarget() == null && temps > 0;
        }

        @Override
        public void start() {
            // Each trip lasts 80 to 119 ticks at most before stop lands the bird.
            temps = 80 + PerroquetDesNues.this.getRandom().nextInt(40);
        }

        @Override
        public void stop() {
            sePoser();
            veutSePoser = false;
        }

        @Override
        public void tick() {
            PerroquetDesNues oiseau = PerroquetDesNues.this;
            temps--;

            double dx = x - oiseau.getX();
            double dz = z - oiseau.getZ();
            double horizontal = dx * dx + dz * dz;
            // 2.25 is 1.5 squared: within 1.5 blocks horizontally, and grounded or no more than
            // 0.4 above the spot, the trip ends.
            if (horizontal < 2.25D && (oiseau.onGround() || oiseau.getY() <= y + 0.4D)) {
                temps = 0;
                return;
            }

            // Beyond about 2.45 blocks the bird cruises 3 blocks above the spot at 0.36. Closer
            // in, it descends straight to it at 0.20.
            oiseau.volerVers(x, horizontal > 6.0D ? y + 3.0D : y,
                    z, horizontal > 6.0D ? 0.36D : 0.20D);

            if (oiseau.tickCount % 18 == 0) {
                oiseau.playSound(SoundEvents.PARROT_FLY, 0.35F, 0.75F);
            }
        }

        /**
         * A young bird near an adult (as found by grandProche within 24) searches within 4 blocks
         * of it. Others search within 12 of themselves and reject offsets under 4 blocks away. Up
         * to 12 columns are tried. Each is scanned down from 8 above the bird for 24 blocks,
         * stopping above the minimum build height, for a solid block with no collision above.
         * Example: at y 64.7 the scan runs from 72 down to 49. The goal point is the top center of
         * that block.
         */
        private boolean choisir() {
            PerroquetDesNues oiseau = PerroquetDesNues.this;
            BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
            BeteDesNues grand = oiseau.isBaby() ? oiseau.grandProche(24.0D) : null;
            int centreX = Mth.floor(grand != null ? grand.getX() : oiseau.getX());
            int centreZ = Mth.floor(grand != null ? grand.getZ() : oiseau.getZ());
            int portee = grand != null ? 4 : 12;

            for (int essai = 0; essai < 12; essai++) {
                int dx = oiseau.getRandom().nextInt(portee * 2 + 1) - portee;
                int dz = oiseau.getRandom().nextInt(portee * 2 + 1) - portee;
                if (grand == null && dx * dx + dz * dz < 16) continue;

                int x = centreX + dx, z = centreZ + dz;
                int haut = Mth.floor(oiseau.getY()) + 8;
                for (int y = haut; y > haut - 24 && y > oiseau.level().getMinBuildHeight(); y--) {
                    curseur.set(x, y, z);
                    if (!oiseau.level().getBlockState(curseur).getCollisionShape(oiseau.level(), curseur).isEmpty()
                            && oiseau.level().getBlockState(curseur.above())
                                    .getCollisionShape(oiseau.level(), curseur.above()).isEmpty()) {
                        this.x = x + 0.5D; this.y = y + 1.0D; this.z = z + 0.5D;
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
