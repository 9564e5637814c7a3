/*
 * Drives the booted client tick by tick and checks what it renders when the local player wears the
 * stoat set, stands above a geyser heart or rises in its erupting column. Every test shares the
 * one client that Client.mc boots, and so the same local player and level. Each test therefore
 * changes that shared state inside try and undoes it in finally: it clears the armour and
 * abilities, removes placed blocks, returns the player to Main.SPAWN through Client.revenir, and
 * runs a few extra ticks. Without that cleanup a later test would start flying, mid-column or
 * still wearing armour.
 */
package com.fentetia.karman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.geyser.ActiviteGeyser;
import com.fentetia.karman.geyser.CoeurDuGeyserBlock;
import com.fentetia.karman.geyser.GeyserBlocks;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J84, J87, J88: flight in the stoat set, the geyser column growing, the rise in an erupting column. */
class MonteeEtVolTest {

    @BeforeAll
    static void demarrer() {
        // Forces Main.boot before any test in the class runs and discards the result; the tests
        // then read the booted client through Client.
        Client.mc();
    }

    /** J84: in the full stoat set, a double tap of jump in the air does not toggle creative flight. */
    @Test
    void j84_pasDeVolCreatifEnHermine() {
        LocalPlayer joueur = Client.joueur();
        // Without mayfly the double tap could never enable flight, so the first assertion shows
        // the baseline before the armour is put on.
        joueur.getAbilities().mayfly = true;
        try {
            assertTrue(doubleSaut(joueur), "without the set the double tap flies");
            // Flight is switched off between the two measurements so the second double tap starts
            // grounded in the abilities.
            joueur.getAbilities().flying = false;
            joueur.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ButinDesCompagnons.CASQUE_HERMINE.get()));
            joueur.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ButinDesCompagnons.PLASTRON_HERMINE.get()));
            joueur.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ButinDesCompagnons.JAMBIERES_HERMINE.get()));
            joueur.setItemSlot(EquipmentSlot.FEET, new ItemStack(ButinDesCompagnons.BOTTES_HERMINE.get()));
            assertFalse(doubleSaut(joueur), "in the stoat set it does not");
        } finally {
            // The finally block empties all four armour slots whatever assertion failed, so later
            // tests do not inherit the set.
            for (EquipmentSlot place : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                    EquipmentSlot.FEET}) {
                joueur.setItemSlot(place, ItemStack.EMPTY);
            }
            joueur.getAbilities().flying = false;
            joueur.getAbilities().mayfly = false;
            // revenir stands the player on stone at Main.SPAWN with zero velocity, and the two
            // ticks let that position settle.
            Client.revenir();
            Client.ticks(2);
        }
    }

    /** Press, release, press jump in the air, one tick each; whether the player then flies. */
    private static boolean doubleSaut(LocalPlayer joueur) {
        // Puts the player high in the air at x 1500, y 150, away from the other tests' spots, so
        // every jump press happens airborne.
        joueur.moveTo(1500.5, 150.0, 0.5);
        joueur.setDeltaMovement(0.0, 0.0, 0.0);
        Client.ticks(2);
        // Each entry is held for exactly one tick: press, release, press, release. The final
        // release leaves jumping off for whatever runs next.
        for (boolean touche : new boolean[] {true, false, true, false}) {
            joueur.input.jumping = touche;
            Client.ticks(1);
        }
        return joueur.getAbilities().flying;
    }

    /** J87: once erupting, the column the renderer draws grows 4 blocks a tick. */
    @Test
    void j87_colonneQuiGrandit() {
        // Heart at y 40, with the player 20 blocks east and 30 above it, so the growing column
        // stays in front of a fixed camera.
        BlockPos coeur = new BlockPos(1800, 40, 0);
        // seTenir also places stone at offset(20, 29, 0), which the finally block removes.
        Client.seTenir(coeur.offset(20, 30, 0));
        BlockState dormant = GeyserBlocks.COEUR.get().defaultBlockState();
        Client.poser(coeur, dormant);
        try {
            Client.ticks(1);
            // A dormant heart's block entity draws no vertices at all.
            assertEquals(0, Client.image().of(Client.niveau().getBlockEntity(coeur)).vertexCount());
            // Only the ACTIVITE property changes; poser sets it with flag 2, like every Client
            // block change.
            Client.poser(coeur, dormant.setValue(CoeurDuGeyserBlock.ACTIVITE, ActiviteGeyser.ERUPTION));
            Client.ticks(5);
            // sommet returns the highest vertex y in camera space. The camera does not move, so
            // the difference between two samples is pure column growth.
            float avant = Client.sommet(Client.image().of(Client.niveau().getBlockEntity(coeur)));
            Client.ticks(5);
            float apres = Client.sommet(Client.image().of(Client.niveau().getBlockEntity(coeur)));
            // Five ticks separate the samples, so at 4 blocks a tick the top rises 5 × 4 = 20,
            // checked within 0.01.
            assertEquals(20.0F, apres - avant, 0.01F);
        } finally {
            Client.retirer(coeur);
            Client.retirer(coeur.offset(20, 29, 0));
            Client.revenir();
            Client.ticks(2);
        }
    }

    /** J88: high in an erupting column the camera shakes, the field of view widens, a veil covers the view. */
    @Test
    void j88_monteeDansLaColonne() {
        // Kept so the field of view can be checked after cleanup, outside the try.
        Minecraft mc = Client.mc();
        LocalPlayer joueur = Client.joueur();
        BlockPos coeur = new BlockPos(2100, 20, 0);
        // The heart is erupting before the player arrives 80 blocks above it; seTenir puts stone
        // at above(79), removed in finally.
        Client.poser(coeur, GeyserBlocks.COEUR.get().defaultBlockState()
            .setValue(CoeurDuGeyserBlock.ACTIVITE, ActiviteGeyser.ERUPTION));
        Client.seTenir(coeur.above(80));
        try {
            // The calm frame is taken before any tick, so it still shows the default field of view
            // of 70. After three ticks the effects show in the next frame.
            Minecraft.Frame calme = Client.image();
            Client.ticks(3);
            Minecraft.Frame image = Client.image();
            assertEquals(70.0, calme.fov(), 1.0E-9);
            assertTrue(image.fov() > 80.0, "fov " + image.fov());
            // Shake shows up as a frame yaw that differs from the player's own yaw and as a
            // non-zero roll.
            assertNotEquals(joueur.getYRot(), image.yaw(), "shaken");
            assertNotEquals(0.0F, image.roll(), "shaken");
            // The first GUI fill is the veil. Its low 24 bits must equal the expected RGB, its
            // alpha (color >>> 24) must be positive, and it must reach the full GUI width.
            GuiGraphics.Fill voile = image.gui().fills().get(0);
            assertEquals(0xF2F6FF, voile.color() & 0xFFFFFF);
            assertTrue(voile.color() >>> 24 > 0 && voile.maxX() == image.gui().guiWidth());
            // The player's animation data holds a modifier layer under the id montee; its current
            // keyframe animation names the pose being played.
            ModifierLayer<?> couche = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(joueur)
                .get(KarmanModule.id("montee"));
            KeyframeAnimationPlayer pose = (KeyframeAnimationPlayer) couche.getAnimation();
            assertEquals(KarmanModule.id("plaquer_vapeur").toString(), pose.getData().getName());
            // Standing on a boat (not riding it), the player takes the boat's pose.
            Boat bateau = EntityType.BOAT.create(Client.niveau());
            bateau.moveTo(joueur.getX(), joueur.getY(), joueur.getZ());
            Client.niveau().addFreshEntity(bateau);
            // Raising the player 0.5625 blocks from where the boat was put leaves them standing on
            // the boat rather than riding it; one tick lets the pose switch.
            joueur.moveTo(joueur.getX(), joueur.getY() + 0.5625, joueur.getZ());
            Client.ticks(1);
            pose = (KeyframeAnimationPlayer) couche.getAnimation();
            assertEquals(KarmanModule.id("naviguer_colonne").toString(), pose.getData().getName());
            bateau.discard();
        } finally {
            Client.retirer(coeur);
            Client.retirer(coeur.above(79));
            Client.revenir();
            Client.ticks(3);
        }
        // Checked after the finally block has run three ticks at spawn: once the player is out of
        // the column, the field of view is back to 70.
        assertEquals(70.0, mc.renderFrame(0.0F).fov(), 1.0E-9);
    }
}
