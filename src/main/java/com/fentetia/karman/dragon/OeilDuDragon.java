/*
 * A thrown eye entity that flies toward a point chosen once by vers and breaks after a fixed
 * lifetime. Each tick, both sides move it by its velocity, turn it to face its motion and spawn
 * portal particles, while only the server steers the velocity toward the target, commits the
 * position and counts the lifetime. The displayed item sits in a synced data slot, so clients
 * render the same stack, and only that stack is saved to NBT. The target and lifetime are neither
 * saved nor synced, so vers must be called before spawning, or the target stays at the origin.
 */
package com.fentetia.karman.dragon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Œil de Dragon lancé : vole vers une cible pendant un temps limité, puis se brise.
 */
public class OeilDuDragon extends Entity implements ItemSupplier {
    /**
     * Synced stack shown for the eye; starts EMPTY in defineSynchedData and is filled by setItem.
     */
    private static final EntityDataAccessor<ItemStack> PILE =
        SynchedEntityData.defineId(OeilDuDragon.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Target point computed by vers; only the server reads it, in tick.
     */
    private double cibleX;
    private double cibleY;
    private double cibleZ;
    /**
     * Ticks lived, counted only on the server and reset by vers.
     */
    private int vie;

    public OeilDuDragon(EntityType<? extends OeilDuDragon> type, Level niveau) {
        super(type, niveau);
    }

    public void setItem(ItemStack pile) {
        // An empty stack is replaced by a new OEIL item, and any other stack is copied with count
        // 1, so the caller's stack is not changed and the eye always shows one item.
        ItemStack une = pile.isEmpty() ? new ItemStack(DragonsDesNues.OEIL.get()) : pile.copyWithCount(1);
        getEntityData().set(PILE, une);
    }

    @Override
    public ItemStack getItem() {
        return getEntityData().get(PILE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(PILE, ItemStack.EMPTY);
    }

    public void vers(BlockPos pos) {
        // Cible lointaine : l'œil vise un point à 12 blocs dans sa direction et 8 blocs plus haut ;
        // sinon il vise directement la position.
        double dx = pos.getX() + 0.5 - getX();
        double dz = pos.getZ() + 0.5 - getZ();
        // Horizontal distance only; e.g. the eye at x=0, z=0 and a block at x=29, z=39 give
        // dx=29.5, dz=39.5 and plat≈49.3, so the target becomes about (7.2, y+8, 9.6).
        double plat = Math.sqrt(dx * dx + dz * dz);
        if (plat > 12) {
            cibleX = getX() + dx / plat * 12;
            cibleZ = getZ() + dz / plat * 12;
            cibleY = getY() + 8;
        } else {
            cibleX = pos.getX() + 0.5;
            // Y is the block's bottom, without the 0.5 offset used for X and Z.
            cibleY = pos.getY();
            cibleZ = pos.getZ() + 0.5;
        }
        // Restarting the lifetime gives each aim a full 80 ticks.
        this.vie = 0;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 vitesse = getDeltaMovement();
        // Next position from the current velocity; the server commits it with setPos and the
        // client with setPosRaw below.
        double x = getX() + vitesse.x;
        double y = getY() + vitesse.y;
        double z = getZ() + vitesse.z;

        double plat = vitesse.horizontalDistance();
        // Pitch and yaw follow the velocity so the eye faces the way it moves.
        setXRot((float) (Mth.atan2(vitesse.y, plat) * Mth.RAD_TO_DEG));
        setYRot((float) (Mth.atan2(vitesse.x, vitesse.z) * Mth.RAD_TO_DEG));

        if (!level().isClientSide) {
            double dx = cibleX - x;
            double dz = cibleZ - z;
            // Horizontal distance from the next position to the target, and the heading toward it
            // in radians.
            float distance = (float) Math.sqrt(dx * dx + dz * dz);
            float cap = (float) Mth.atan2(dz, dx);

            // Horizontal speed moves only 0.25% of the way toward the distance each tick; e.g.
            // speed 0.2 and distance 10 give 0.2 + 0.0025 × 9.8 = 0.2245.
            double allure = Mth.lerp(0.0025, plat, distance);
            double monte = vitesse.y;
            // Within one block horizontally, horizontal and vertical speed both shrink by 20% per
            // tick so the eye settles near the target.
            if (distance < 1.0F) {
                allure *= 0.8;
                monte *= 0.8;
            }
            // Vertical speed eases 1.5% of the way toward +1 below the target height or -1 above
            // it; e.g. 0 while below gives 0.015.
            int sens = getY() < cibleY ? 1 : -1;
            setDeltaMovement(
                Math.cos(cap) * allure,
                monte + (sens - monte) * 0.015,
                Math.sin(cap) * allure
            );
        }
        // Particles trail a quarter step behind the next position, 0.5 lower, with up to 0.3
        // random horizontal offset.
        level().addParticle(
            ParticleTypes.PORTAL,
            x - vitesse.x * 0.25 + random.nextDouble() * 0.6 - 0.3,
            y - vitesse.y * 0.25 - 0.5,
            z - vitesse.z * 0.25 + random.nextDouble() * 0.6 - 0.3,
            vitesse.x,
            vitesse.y,
            vitesse.z
        );
        if (!level().isClientSide) {
            setPos(x, y, z);
            vie++;
            // Au bout de 80 ticks, l'œil se brise.
            if (vie > 80) {
                playSound(SoundEvents.ENDER_EYE_DEATH, 1.0F, 1.0F);
                // Sound, level event and removal happen together on the first tick where vie
                // reaches 81.
                level().levelEvent(2003, blockPosition(), 0);
                discard();
            }
        } else {
            setPosRaw(x, y, z);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // An empty stack writes no Item key.
        if (!getItem().isEmpty()) {
            tag.put("Item", getItem().save(registryAccess()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // A missing key leaves the synced stack unchanged; a stack that fails to parse becomes
        // EMPTY, which setItem turns into a new OEIL item.
        if (tag.contains("Item", Tag.TAG_COMPOUND)) {
            setItem(ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
        }
    }

    @Override
    public float getLightLevelDependentMagicValue() {
        // Always 1.0, whatever the surrounding light.
        return 1.0F;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }
}
