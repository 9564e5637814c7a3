/*
 * Drives each hooked game path by building a small site at a different x offset from a far-off
 * overworld spot and running real ticks. Each test then checks position, motion, fluid state or
 * recipe matches. The jump test builds its own ClientLevel and LocalPlayer and sets them into the
 * Minecraft instance, clearing them again in a finally. The other tests move the shared server
 * player from Hote. After each test, rentrer() strips every equipment slot, removes effects, stops
 * sprinting and returns the player to spawn with zero motion, so no armour or effect carries into
 * the next test.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.coquillage.ArmuresDeNacre;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.teinture.Teintures;
import com.fentetia.karman.verre.EffetsDeNuee;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The seven common mixins (J75-J80), each driven through the host path it hooks. */
class MixinsTest {
    /**
     * Origin for the test sites. The server tests use x offsets of 40, 80, 120 and 160 from it, so
     * their floors and pools stay apart.
     */
    private static final int X = -7000, Y = 100, Z = -7000;

    /**
     * Both corners are inclusive, so each axis covers x1 - x0 + 1 blocks. Flag 2 sends the change
     * to clients without neighbour updates.
     */
    private static void remplir(Level niveau, int x0, int y0, int z0, int x1, int y1, int z1, BlockState etat) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            niveau.setBlock(new BlockPos(x, y, z), etat, 2);
        }
    }

    /**
     * Puts a new single stack into each of the four armour slots, replacing whatever was there.
     */
    private static void vetir(LivingEntity porteur, Item casque, Item plastron, Item jambieres, Item bottes) {
        porteur.setItemSlot(EquipmentSlot.HEAD, new ItemStack(casque));
        porteur.setItemSlot(EquipmentSlot.CHEST, new ItemStack(plastron));
        porteur.setItemSlot(EquipmentSlot.LEGS, new ItemStack(jambieres));
        porteur.setItemSlot(EquipmentSlot.FEET, new ItemStack(bottes));
    }

    /**
     * Zeroes motion after the teleport so speed left over from a previous step does not distort
     * the next measurement.
     */
    private static ServerPlayer joueurEn(double x, double y, double z) {
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(Hote.monde(), x, y, z, 0.0F, 0.0F);
        joueur.setDeltaMovement(0.0, 0.0, 0.0);
        return joueur;
    }

    @AfterEach
    void rentrer() {
        ServerPlayer joueur = Hote.joueur();
        for (EquipmentSlot slot : EquipmentSlot.values()) joueur.setItemSlot(slot, ItemStack.EMPTY);
        joueur.removeAllEffects();
        joueur.setSprinting(false);
        BlockPos spawn = Hote.monde().getSharedSpawnPos();
        joueurEn(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
    }

    /** J75: on the client, a fresh jump press in the air relaunches once per ground contact. */
    @Test
    void j75_deuxiemeSautDeLHermine() {
        ServerLevel monde = Hote.monde();
        // A fresh client level with seed 0 for the overworld's dimension and type, separate from
        // the server level. remplir writes the floor straight into it.
        ClientLevel client = new ClientLevel(monde.dimension(), monde.registryAccess(), monde.dimensionType(), 0L);
        remplir(client, X - 2, Y, Z - 2, X + 2, Y, Z + 2, Blocks.STONE.defaultBlockState());
        LocalPlayer joueur = new LocalPlayer(client, new GameProfile(UUID.randomUUID(), "hermine"));
        joueur.moveTo(X + 0.5, Y + 1, Z + 0.5, 0.0F, 0.0F);
        vetir(joueur, ButinDesCompagnons.CASQUE_HERMINE.get(), ButinDesCompagnons.PLASTRON_HERMINE.get(),
                ButinDesCompagnons.JAMBIERES_HERMINE.get(), ButinDesCompagnons.BOTTES_HERMINE.get());
        // Minecraft.tick works on mc.level and mc.player, so both are set before ticking and
        // cleared in finally, leaving no client state for other tests.
        Minecraft mc = Minecraft.getInstance();
        mc.level = client;
        mc.player = joueur;
        try {
            // Two ticks with jump released let the player settle on the floor before the first
            // press.
            sauter(mc, joueur, false, 2);
            assertTrue(joueur.onGround());
            sauter(mc, joueur, true, 1);   // the ground jump
            sauter(mc, joueur, false, 7);  // up, then falling
            assertTrue(joueur.getDeltaMovement().y < 0.0 && !joueur.onGround());
            double avant = joueur.getY();
            sauter(mc, joueur, true, 1);   // second press in the air: a second jump
            assertTrue(joueur.getDeltaMovement().y > 0.2 && joueur.getY() > avant, "second jump");
            sauter(mc, joueur, false, 3);
            // Speed is read three ticks after the second jump. A third press must not raise it, so
            // a tick later it must be lower under gravity.
            double vitesse = joueur.getDeltaMovement().y;
            sauter(mc, joueur, true, 1);   // third press, still in the air: nothing more
            assertFalse(joueur.onGround());
            assertTrue(joueur.getDeltaMovement().y < vitesse, "no third jump");
        } finally {
            mc.level = null;
            mc.player = null;
        }
    }

    /**
     * Keeps jump held or released for the whole run of client ticks. A one-tick true run between
     * false runs is therefore one separate press.
     */
    private static void sauter(Minecraft mc, LocalPlayer joueur, boolean touche, int ticks) {
        joueur.input.jumping = touche;
        for (int i = 0; i < ticks; i++) mc.tick();
    }

    /** J76: pressed against a wall, the full panda set climbs; without it the player stays down. */
    @Test
    void j76_grimperEnArmureDePanda() {
        ServerLevel monde = Hote.monde();
        // A 5 by 5 floor at Y, and a stone wall one block east of the player from Y+1 to Y+8,
        // three blocks wide in z.
        int x = X + 40;
        remplir(monde, x - 2, Y, Z - 2, x + 2, Y, Z + 2, Blocks.STONE.defaultBlockState());
        remplir(monde, x + 1, Y + 1, Z - 1, x + 1, Y + 8, Z + 1, Blocks.STONE.defaultBlockState());
        ServerPlayer joueur = joueurEn(x + 0.5, Y + 1, Z + 0.5);
        pousser(joueur, 10);
        // Without the set, ten ticks of pushing into the wall must leave the feet at Y+1.
        assertEquals(Y + 1, joueur.getY(), 1.0E-6);
        vetir(joueur, ButinDuPanda.CASQUE.get(), ButinDuPanda.PLASTRON.get(), ButinDuPanda.JAMBIERES.get(),
                ButinDuPanda.BOTTES.get());
        pousser(joueur, 20);
        assertTrue(joueur.getY() > Y + 3, "climbed to " + joueur.getY());
    }

    private static void pousser(ServerPlayer joueur, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The eastward push is re-applied every tick while the vertical speed is kept, so the
            // push never cancels a climb or a fall.
            joueur.setDeltaMovement(0.2, joueur.getDeltaMovement().y, 0.0);
            Hote.ticks(1);
        }
    }

    /** J77: condensat carries the player on a cloud source; portance slows a glide's descent. */
    @Test
    void j77_condensatEtPortance() {
        ServerLevel monde = Hote.monde();
        int x = X + 80;
        // A stone basin from Y-3 to Y holds a 3 by 3 cloud pool from Y-2 to Y, whose top block's
        // surface is at Y+1. The player starts half a block above it.
        remplir(monde, x - 2, Y - 3, Z - 2, x + 2, Y, Z + 2, Blocks.STONE.defaultBlockState());
        remplir(monde, x - 1, Y - 2, Z - 1, x + 1, Y, Z + 1, NuageFluids.BLOC.get().defaultBlockState());
        ServerPlayer joueur = joueurEn(x + 0.5, Y + 1.5, Z + 0.5);
        joueur.addEffect(new MobEffectInstance(EffetsDeNuee.CONDENSAT, 400));
        Hote.ticks(10);
        assertTrue(joueur.onGround() && joueur.getY() > Y + 0.8 && joueur.getY() <= Y + 1.0, "stands at " + joueur.getY());
        joueur.removeAllEffects();
        // Once the effect is gone, ten ticks must take the player below Y+0.5, down into the
        // cloud.
        Hote.ticks(10);
        assertTrue(joueur.getY() < Y + 0.5, "sinks without condensat: " + joueur.getY());

        // The player keeps the winged chestplate for both dives, so portance is the only
        // difference between the two measurements.
        joueur.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ArmuresDeNacre.PLASTRON_AILE.get()));
        double sansPortance = plonger(joueurEn(x + 0.5, Y + 60, Z + 0.5));
        joueur.addEffect(new MobEffectInstance(EffetsDeNuee.PORTANCE, 400));
        double avecPortance = plonger(joueurEn(x + 0.5, Y + 60, Z + 0.5));
        // Portance must cut the height lost over 20 ticks to less than 70% of the plain glide.
        assertTrue(avecPortance < sansPortance * 0.7, avecPortance + " vs " + sansPortance);
    }

    /** A jump press in the air opens the glider; returns the height lost in 20 ticks of gliding. */
    private static double plonger(ServerPlayer joueur) {
        // Two ticks of free fall from Y+60 put the player in the air before the press. Jump is
        // held for exactly one tick.
        Hote.ticks(2);
        joueur.setJumping(true);
        Hote.ticks(1);
        joueur.setJumping(false);
        assertTrue(joueur.isFallFlying());
        double depart = joueur.getY();
        Hote.ticks(20);
        assertTrue(joueur.isFallFlying());
        return depart - joueur.getY();
    }

    /** J78: a living entity inside cloud is in water, has its eyes in water and swims when sprinting. */
    @Test
    void j78_leNuageCompteCommeDeLEau() {
        ServerLevel monde = Hote.monde();
        int x = X + 120;
        remplir(monde, x - 2, Y - 4, Z - 2, x + 2, Y, Z + 2, Blocks.STONE.defaultBlockState());
        remplir(monde, x - 1, Y - 3, Z - 1, x + 1, Y, Z + 1, NuageFluids.BLOC.get().defaultBlockState());
        // The cloud is four blocks deep, from Y-3 to Y. With the feet at Y-3, the body and the
        // eyes are both inside it, so the fluid height exceeds 1.
        ServerPlayer joueur = joueurEn(x + 0.5, Y - 3, Z + 0.5);
        joueur.setSprinting(true);
        Hote.ticks(2);
        assertTrue(joueur.isInWater());
        assertTrue(joueur.getFluidHeight(FluidTags.WATER) > 1.0);
        assertTrue(joueur.isEyeInFluid(FluidTags.WATER));
        assertTrue(joueur.isSwimming());
    }

    /** J79: with shell banners, the copy grid needs one tint, one patterned and one blank banner. */
    @Test
    void j79_copieDeBanniereDeCoquillage() {
        ServerLevel monde = Hote.monde();
        // The first two tint sets give banner items of two different tints. motif carries one
        // black stripe_top layer to copy.
        Item rouge = Teintures.JEUX.get(0).banniereObjet().get();
        Item autre = Teintures.JEUX.get(1).banniereObjet().get();
        ItemStack motif = new ItemStack(rouge);
        motif.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(List.of(
                new BannerPatternLayers.Layer(ResourceLocation.withDefaultNamespace("stripe_top"), DyeColor.BLACK))));
        assertTrue(copie(monde, motif, new ItemStack(rouge)));
        assertFalse(copie(monde, motif, new ItemStack(autre)), "two tints");
        assertFalse(copie(monde, new ItemStack(rouge), new ItemStack(rouge)), "no pattern to copy");
    }

    /**
     * Builds a 2 by 1 crafting grid with a then b, and reports whether any crafting recipe matches
     * it.
     */
    private static boolean copie(ServerLevel monde, ItemStack a, ItemStack b) {
        CraftingInput grille = CraftingInput.of(2, 1, List.of(a, b));
        return monde.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grille, monde).isPresent();
    }

    /** J80: on a cloud pool, each boat settles at the cloud surface less its kind's draft. */
    @Test
    void j80_bateauxSurLeNuage() {
        ServerLevel monde = Hote.monde();
        int x = X + 160;
        // A 9 by 9 stone basin from Y-3 to Y holds a 7 by 7 cloud pool from Y-2 to Y. Boats drop
        // from Y+2 and get 60 ticks to settle.
        remplir(monde, x - 4, Y - 3, Z - 4, x + 4, Y, Z + 4, Blocks.STONE.defaultBlockState());
        remplir(monde, x - 3, Y - 2, Z - 3, x + 3, Y, Z + 3, NuageFluids.BLOC.get().defaultBlockState());
        Boat flotteur = lancer(monde, BoisDesNues.BATEAU_TYPE.get(), x - 1.5, Z + 0.5);
        Boat lourd = lancer(monde, BoisDesNues.BATEAU_RACINE_TYPE.get(), x + 1.5, Z + 0.5);
        Boat vanille = lancer(monde, EntityType.BOAT, x + 0.5, Z + 2.5);
        Hote.ticks(60);
        // The surface line is Y plus 0.888..., which is 8/9. Each boat's expected Y is that line
        // less its draft, within 0.05: about Y+0.779 for the floater, Y+0.489 for the root boat
        // and Y+0.669 for the vanilla boat.
        double ligne = Y + 0.8888888888888888;
        assertEquals(ligne - 0.11, flotteur.getY(), 0.05);
        assertEquals(ligne - 0.4, lourd.getY(), 0.05);
        assertEquals(ligne - 0.22, vanille.getY(), 0.05);
        // The boats are discarded here because this class's rentrer() does not remove entities.
        flotteur.discard();
        lourd.discard();
        vanille.discard();
    }

    /**
     * Creates the boat two blocks above the pool's top layer at Y and adds it, so it falls onto
     * the cloud surface.
     */
    private static Boat lancer(ServerLevel monde, EntityType<? extends Boat> type, double x, double z) {
        Boat bateau = type.create(monde);
        bateau.moveTo(x, Y + 2, z, 0.0F, 0.0F);
        monde.addFreshEntity(bateau);
        return bateau;
    }
}
