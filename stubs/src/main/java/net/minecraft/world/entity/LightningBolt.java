// Stand-in for the host class net.minecraft.world.entity.LightningBolt (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A lightning strike: on its first tick it thunders and, unless visual only, strikes every entity
 * within 3 blocks (6 above), each once; it is gone a few ticks later.
 */
public class LightningBolt extends Entity {
    private int life = 2;
    private int flashes;
    private boolean visualOnly;
    private float damage = 5.0F;
    @Nullable private ServerPlayer cause;
    private final java.util.Set<Entity> hitEntities = new java.util.HashSet<>();

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noCulling = true;
        this.flashes = random.nextInt(3) + 1;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setCause(@Nullable ServerPlayer cause) {
        this.cause = cause;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // Only thunder plays here, sent from the server as a neutral sound; Minecraft plays
        // thunder and impact on the client and, on the server, may light fire, powers lightning
        // rods and strips copper oxidation.
        if (life == 2 && !level().isClientSide) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.NEUTRAL,
                    10000.0F, 0.8F + random.nextFloat() * 0.2F);
        }
        life--;
        if (life < 0) {
            if (flashes == 0) {
                discard();
                return;
            }
            if (life < -random.nextInt(10)) {
                flashes--;
                life = 1;
            }
        }
        if (life >= 0 && !visualOnly && level() instanceof ServerLevel server) {
            AABB area = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 6.0 + 3.0, getZ() + 3.0);
            List<Entity> struck = level().getEntities(this, area, Entity::isAlive);
            for (Entity entity : struck) {
                if (hitEntities.add(entity)) entity.thunderHit(server, this);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
