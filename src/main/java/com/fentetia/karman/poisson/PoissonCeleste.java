/*
 * Shared base for the sky-fish: it lets them swim in water and cloud fluid alike, decides where
 * they may spawn, and makes them hop when stranded. Movement runs in two steps each tick. First
 * the inner Nage control sets speed, a vertical push and heading toward the navigation's wanted
 * point. Then travel applies that motion with drag and a slight sink. Subclasses tune the
 * behaviour through attributs, their goals, plane, chasse and the flop sound.
 */
package com.fentetia.karman.poisson;

import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.TryFindWaterGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Base partagee des poissons celestes : nagent dans l'eau comme dans le fluide de nuage.
 */
public abstract class PoissonCeleste extends WaterAnimal {
    protected PoissonCeleste(EntityType<? extends PoissonCeleste> type, Level niveau) {
        super(type, niveau);
        // Replaces the default move control so that steering works in three dimensions inside
        // either fluid.
        this.moveControl = new Nage(this);
    }

    public static AttributeSupplier.Builder attributs(double vie, double vitesse) {
        // Only health and speed are set here; subclasses chain further attributes onto the
        // returned builder.
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, vie).add(Attributes.MOVEMENT_SPEED, vitesse);
    }

    public static boolean peutApparaitre(EntityType<? extends WaterAnimal> type, LevelAccessor niveau,
            MobSpawnType apparition, BlockPos pos, RandomSource hasard) {
        // The spawn block and the block above must both hold fluid tagged as water, otherwise the
        // spawn is refused.
        if (niveau.getFluidState(pos).is(FluidTags.WATER)
                && niveau.getFluidState(pos.above()).is(FluidTags.WATER)) {
            if (type == PoissonsCelestes.ECORCHEUR.get()) {
                // One chance in eight, so about an eighth of écorcheur spawn attempts go through.
                return hasard.nextInt(8) == 0;
            }
            if (type == PoissonsCelestes.VOILIERE.get()) {
                return bandeDeVoilieres(niveau, pos);
            }
            return true;
        }
        return false;
    }

    /**
     * Refuse l'apparition si une voiliere proche est a plus de 48 blocs du point, ou si la bande
     * compte deja 12 voilieres.
     */
    private static boolean bandeDeVoilieres(LevelAccessor niveau, BlockPos pos) {
        // When the accessor is not a Level, entities cannot be queried this way, so the spawn is
        // allowed.
        if (niveau instanceof Level monde) {
            int dansLaBande = 0;
            for (VoiliereCeleste voiliere : monde.getEntitiesOfClass(VoiliereCeleste.class,
                    new AABB(pos).inflate(110.0))) {
                double ecart = voiliere.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                if (ecart > 2304.0) {
                    return false;
                }
                dansLaBande++;
            }
            // With 11 voilières close by the spawn passes; with 12 it fails.
            return dansLaBande < 12;
        }
        return true;
    }

    // Le fluide de nuage compte comme de l'eau.
    @Override
    public boolean isInWater() {
        return super.isInWater() || isInFluidType(NuageFluids.TYPE.value());
    }

    @Override
    protected PathNavigation createNavigation(Level niveau) {
        WaterBoundPathNavigation navigation = new WaterBoundPathNavigation(this, niveau);
        // Cuts the path search to 35% of the usual visited-node budget, so searches are cheaper
        // but long paths may not be found.
        navigation.setMaxVisitedNodesMultiplier(0.35F);
        return navigation;
    }

    protected void registerGoals() {
        goalSelector.addGoal(0, new TryFindWaterGoal(this));
        goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0, 40));
    }

    @Override
    public void travel(Vec3 demande) {
        // Out of both fluids, or when this side does not run the AI, vanilla land and air physics
        // apply.
        if (isEffectiveAi() && isInWater()) {
            moveRelative(0.01F, demande);
            move(MoverType.SELF, getDeltaMovement());
            // Damping by 0.9 per tick makes a lone push die out: an upward kick of 0.1 falls to
            // about 0.035 after ten ticks.
            setDeltaMovement(getDeltaMovement().scale(0.9));
            if (getTarget() == null) {
                // Nage adds 0.005 upward each tick in water unless plane is true. With no target
                // the two cancel and the fish holds its depth; with a target the lift is left
                // over.
                setDeltaMovement(getDeltaMovement().add(0.0, -0.005, 0.0));
            }
        } else {
            super.travel(demande);
        }
    }

    @Override
    public void aiStep() {
        // A fish on dry ground hops up 0.4 with up to 0.05 of random sideways drift. hasImpulse
        // marks the new motion for sending, and this runs before super.aiStep so the hop moves the
        // fish this tick.
        if (!isInWater() && onGround() && verticalCollision) {
            setDeltaMovement(getDeltaMovement().add((random.nextFloat() * 2.0F - 1.0F) * 0.05F, 0.4,
                    (random.nextFloat() * 2.0F - 1.0F) * 0.05F));
            setOnGround(false);
            hasImpulse = true;
            makeSound(sonDeFlop());
        }
        super.aiStep();
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    public boolean chasse() {
        // The target field is set by the server's targeting goals; subclasses may override this
        // with a synced source.
        return getTarget() != null && getTarget().isAlive();
    }

    public boolean plane() {
        // While this returns true, Nage stops all steering; here it is always false.
        return false;
    }

    protected SoundEvent sonDeFlop() {
        return SoundEvents.SALMON_FLOP;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SALMON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SALMON_DEATH;
    }

    @Override
    protected SoundEvent getSwimSound() {
        return SoundEvents.FISH_SWIM;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState bloc) {
        /* Les nageoires ne font pas de bruit de pas. */
    }

    private static final class Nage extends MoveControl {
        private final PoissonCeleste poisson;

        private Nage(PoissonCeleste poisson) {
            super(poisson);
            this.poisson = poisson;
        }

        @Override
        public void tick() {
            if (poisson.plane()) {
                // Returning early also skips the lift, which leaves a gliding fish to travel's
                // drag and sink.
                poisson.setSpeed(0.0F);
                return;
            }
            if (poisson.isInWater()) {
                poisson.setDeltaMovement(poisson.getDeltaMovement().add(0.0, 0.005, 0.0));
            }
            if (operation == MoveControl.Operation.MOVE_TO && !poisson.getNavigation().isDone()) {
                // Example: speedModifier 1.25 with speed 0.85 gives 1.0625, and from rest the lerp
                // reaches about 0.133 on the first tick.
                float vitesse = (float) (speedModifier * poisson.getAttributeValue(Attributes.MOVEMENT_SPEED));
                poisson.setSpeed(Mth.lerp(0.125F, poisson.getSpeed(), vitesse));
                double dx = wantedX - poisson.getX();
                double dy = wantedY - poisson.getY();
                double dz = wantedZ - poisson.getZ();
                if (dy != 0.0) {
                    // The vertical push is speed times the sine of the climb angle times 0.12;
                    // dist cannot be zero because dy is not.
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    poisson.setDeltaMovement(poisson.getDeltaMovement().add(0.0,
                            poisson.getSpeed() * (dy / dist) * 0.12, 0.0));
                }
                if (dx != 0.0 || dz != 0.0) {
                    // atan2 gives the angle from the x axis, subtracting 90 turns it into
                    // Minecraft yaw, and rotlerp turns the fish at most 90 degrees a tick.
                    float yaw = (float) (Mth.atan2(dz, dx) * (180.0F / (float) Math.PI)) - 90.0F;
                    poisson.setYRot(rotlerp(poisson.getYRot(), yaw, 90.0F));
                    poisson.yBodyRot = poisson.getYRot();
                }
            } else {
                // With no move order, or a finished path, speed drops to zero and only drift
                // remains.
                poisson.setSpeed(0.0F);
            }
        }
    }
}
