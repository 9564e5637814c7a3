/*
 * A hitbox piece belonging to a DragonDesNues parent: it has a fixed size given at construction
 * and keeps no synced or saved data of its own. Damage and the pick-block item are passed on to
 * the parent, and is() treats the parent as the same entity. Because getAddEntityPacket throws and
 * shouldBeSaved is false, the part is never spawned through the add-entity packet path nor written
 * with the world.
 */
package com.fentetia.karman.dragon;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

public class MorceauDeDragon extends PartEntity<DragonDesNues> {
    /**
     * Single size returned for every pose, set once in the constructor.
     */
    private final EntityDimensions taille;

    public MorceauDeDragon(DragonDesNues parent, float largeur, float hauteur) {
        super(parent);
        this.taille = EntityDimensions.scalable(largeur, hauteur);
        // With noPhysics set, the part skips block collision when moved.
        this.noPhysics = true;
        // Recomputes the bounding box now that taille is assigned, so it uses the given width and
        // height.
        refreshDimensions();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The part's own invulnerability is checked first; otherwise the parent takes the damage
        // and its result is returned, so hitting any part hurts the dragon.
        if (isInvulnerableTo(source)) return false;
        return getParent().hurt(source, amount);
    }

    @Override
    public boolean is(Entity entite) {
        // Comparisons against the dragon match both the dragon and this part.
        return this == entite || getParent() == entite;
    }

    @Override
    @Nullable
    public ItemStack getPickResult() {
        return getParent().getPickResult();
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entite) {
        // Calling this always fails with an exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return taille;
    }

    @Override
    public boolean shouldBeSaved() {
        // Kept out of saved data, in line with the empty read and write methods above.
        return false;
    }
}
