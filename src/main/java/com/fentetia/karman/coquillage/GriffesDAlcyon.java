package com.fentetia.karman.coquillage;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Les griffes d'Alcyon : des bottes griffues permettent de grimper aux murs.
 */
public final class GriffesDAlcyon {

    /** La vitesse de montée contre un mur, par tick. */
    private static final double MONTEE = 0.2;
    /** La vitesse de chute maximale en glissant contre un mur. */
    private static final double GLISSADE = -0.15;

    private GriffesDAlcyon() {
    }

    /**
     * Événement : avec des bottes griffues, on monte en poussant contre un mur,
     * on glisse doucement le long des murs quand on tombe, et l'on reste sur
     * place accroupi.
     */
    public static void grimper(PlayerTickEvent.Post evenement) {
        // The event fires every tick for every player, so the early returns below keep the common
        // case cheap.
        Player joueur = evenement.getEntity();
        // The boots only need to be clawed for one of the two armor sets.
        if (!ArmuresDEcaille.griffues(joueur.getItemBySlot(EquipmentSlot.FEET))
                && !ArmuresDeNacre.griffues(joueur.getItemBySlot(EquipmentSlot.FEET))) {
            return;
        }
        // The climbing movement is skipped wherever another movement rule already applies, such as
        // ground, elytra, creative flight, riding, liquids, spectator mode and ladders.
        if (joueur.onGround() || joueur.isFallFlying() || joueur.getAbilities().flying
                || joueur.isPassenger() || joueur.isInWater() || joueur.isInLava()
                || joueur.isSpectator() || joueur.onClimbable()) {
            return;
        }
        // horizontalCollision means the player is actively pushing against a wall, which makes
        // them climb.
        boolean pousse = joueur.horizontalCollision;
        // The box is widened by 0.08 on each horizontal side and shrunk by 0.1 vertically, so it
        // touches side walls without touching the floor or ceiling. If nothing is touching, the
        // player is simply falling.
        if (!pousse && joueur.level().noCollision(joueur, joueur.getBoundingBox().inflate(0.08, -0.1, 0.08))) {
            return; // dans le vide : c'est un saut, pas une escalade
        }
        Vec3 elan = joueur.getDeltaMovement();
        double y;
        if (joueur.isShiftKeyDown()) {
            y = 0; // les accroupis font du surplace comme à l'échelle
        } else if (pousse) {
            y = MONTEE;
        } else {
            // This caps the fall at -0.15 per tick but leaves an upward motion, such as from a
            // jump, unchanged.
            y = Math.max(elan.y, GLISSADE);
        }
        joueur.setDeltaMovement(elan.x, y, elan.z);
        // Clinging to or climbing a wall cancels fall damage that has already built up.
        joueur.resetFallDistance();
    }
}
