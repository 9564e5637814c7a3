package com.fentetia.karman.dragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Le butin du dragon : la corne et la tête lâchées très haut dans le ciel. L'objet luit,
 * descend lentement comme une plume, ne disparaît jamais et ne craint ni coups, ni feu,
 * ni foudre, pour que le joueur ait le temps de le rejoindre.
 */
public class ButinDuDragon extends ItemEntity {
    /** Vitesse de chute maximale, en blocs par tic (une chute libre irait jusqu'à ~2). */
    private static final double CHUTE_MAX = 0.05;

    public ButinDuDragon(EntityType<? extends ButinDuDragon> type, Level niveau) {
        // The type is taken as given, so only ButinDuDragon types can build it.
        super(type, niveau);
        // No 6000-tick despawn: the loot waits for the player however long the descent takes.
        setUnlimitedLifetime();
    }

    @Override
    public void tick() {
        // Vanilla gravity, drag and movement run first. The cap below therefore trims the velocity
        // carried into the next tick, so a drop reaching -0.08 is set back to -0.05.
        super.tick();
        Vec3 vitesse = getDeltaMovement();
        // Only falling is slowed; the sideways drift given at release is kept.
        if (vitesse.y < -CHUTE_MAX) {
            setDeltaMovement(vitesse.x, -CHUTE_MAX, vitesse.z);
        }
        // A slow fall never builds up fall distance.
        resetFallDistance();
    }

    @Override
    public boolean hurt(DamageSource source, float degats) {
        // Damage-proof, so neither the horn nor the head can be lost on the way down.
        return false;
    }

    /**
     * Fire and lava never burn it. This is on top of hurt refusing all damage.
     */
    @Override
    public boolean fireImmune() {
        return true;
    }
}
