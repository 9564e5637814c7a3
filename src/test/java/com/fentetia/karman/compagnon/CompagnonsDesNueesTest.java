/*
 * Server-side tests of the companions: the wolf, the fox and the stoat, run in the level that Hote
 * hosts. Before each spawn, sol lays a stone floor around a far-off origin. naitre spawns a mob
 * one block above that floor, and joueur puts the shared server player on the floor holding a
 * given stack. apprivoiser repeats the player's use on a companion until it is tame or the
 * attempts run out. After each test, rentrer empties the inventory, restores health and the spawn
 * position, and discards every mob and dropped item near the origin, so the next test starts with
 * an empty area.
 */
package com.fentetia.karman.compagnon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.panda.PandaDesNues;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.poisson.PoissonsCelestes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J39-J41: taming by bait, sitting and healing, the fox's fetching, the stoat's nose and shoulder. */
class CompagnonsDesNueesTest {
    /**
     * Origin of every scene here, far from the spawn; the floor lies at Y and mobs and the player
     * stand at Y + 1.
     */
    private static final int X = 6300, Y = 100, Z = 6000;

    private static ServerLevel sol() {
        ServerLevel monde = Hote.monde();
        // A 48 × 48 square of stone, from -24 to 23 on each axis. It is relaid with flag 2 on
        // every naitre call.
        for (int x = -24; x < 24; x++) {
            for (int z = -24; z < 24; z++) monde.setBlock(new BlockPos(X + x, Y, Z + z), Blocks.STONE.defaultBlockState(), 2);
        }
        return monde;
    }

    private static <T extends Mob> T naitre(EntityType<T> type, double dx, double dz) {
        return Hote.naitre(sol(), type, X + dx, Y + 1, Z + dz, MobSpawnType.COMMAND);
    }

    /** The player stands on the floor (dx, dz) holding the stack. */
    private static ServerPlayer joueur(double dx, double dz, ItemStack tenu) {
        ServerPlayer joueur = Hote.joueur();
        // The single tick lets the teleport and the held item take effect before the test
        // interacts.
        joueur.teleportTo(Hote.monde(), X + dx, Y + 1, Z + dz, 0.0F, 0.0F);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, tenu);
        Hote.ticks(1);
        return joueur;
    }

    /** Offers what the player holds until the companion is tame (1 in 3 per offer); returns the offers made. */
    private static int apprivoiser(ServerPlayer joueur, CompagnonDesNuees bete, int essais) {
        int offres = 0;
        // Stops as soon as the companion is tame or after essais uses. Each use is a single
        // interactOn, and the count returned is the number of uses made.
        while (!bete.isTame() && offres < essais) {
            joueur.interactOn(bete, InteractionHand.MAIN_HAND);
            offres++;
        }
        return offres;
    }

    @BeforeAll
    static void demarrer() {
        Hote.serveur();
    }

    @AfterEach
    void rentrer() {
        ServerLevel monde = Hote.monde();
        ServerPlayer joueur = Hote.joueur();
        // Sneaking is turned off here because the stoat test sets it.
        joueur.setShiftKeyDown(false);
        joueur.getInventory().clearContent();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        joueur.setHealth(joueur.getMaxHealth());
        // A box reaching 60 blocks around the origin, from Y - 20 to Y + 40, covers every spawn,
        // the floor and any dropped items.
        AABB zone = new AABB(X - 60, Y - 20, Z - 60, X + 60, Y + 40, Z + 60);
        monde.getEntitiesOfClass(Mob.class, zone, e -> true).forEach(Mob::discard);
        monde.getEntitiesOfClass(ItemEntity.class, zone, e -> true).forEach(ItemEntity::discard);
    }

    @Test
    void j39_petitLoupApprivoiseAssisEtSoigne() {
        LoupDeBrume loup = naitre(CompagnonsDesNuees.LOUP.get(), 0.5, 0.5);
        // A negative age of -24000 makes the wolf a baby, which takes the bait.
        loup.setAge(-24000);
        ServerPlayer joueur = joueur(0.5, 3.5, new ItemStack(BisonsDeBrume.VIANDE_CRUE.get(), 20));
        int offres = apprivoiser(joueur, loup, 20);
        assertTrue(loup.isTame() && loup.isOwnedBy(joueur), "tamed after " + offres + " offers");
        // Each offer consumes one raw meat: 20 offers minus the count made is what remains.
        assertEquals(20 - offres, joueur.getMainHandItem().getCount());
        assertEquals(40.0F, loup.getMaxHealth());
        Hote.ticks(4);
        // Taming leaves it sitting; four ticks let the sitting pose show.
        assertTrue(loup.isOrderedToSit() && loup.isInSittingPose());

        // The owner's empty hand makes it stand up; cooked meat heals it by its nutrition (8).
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        joueur.interactOn(loup, InteractionHand.MAIN_HAND);
        Hote.ticks(4);
        assertFalse(loup.isInSittingPose());
        // Health is set to 20 so that one cooked meat brings it to 20 + 8 = 28, leaving 1 of the 2
        // pieces.
        loup.setHealth(20.0F);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BisonsDeBrume.VIANDE_CUITE.get(), 2));
        joueur.interactOn(loup, InteractionHand.MAIN_HAND);
        assertEquals(28.0F, loup.getHealth());
        assertEquals(1, joueur.getMainHandItem().getCount());
    }

    @Test
    void j39_appatRefuseParUnLoupAdulte() {
        LoupDeBrume loup = naitre(CompagnonsDesNuees.LOUP.get(), 0.5, 0.5);
        ServerPlayer joueur = joueur(0.5, 3.5, new ItemStack(BisonsDeBrume.VIANDE_CRUE.get(), 10));
        apprivoiser(joueur, loup, 10);
        // The adult only takes one piece, as food for breeding; it is never tamed.
        assertFalse(loup.isTame());
        assertTrue(loup.isInLove());
        // Only one of the 10 pieces is eaten, 10 - 1 = 9, even though apprivoiser kept offering.
        assertEquals(9, joueur.getMainHandItem().getCount());
    }

    @Test
    void j40_renardRapporteAuxPiedsDuMaitre() {
        RenardDeNimbe renard = naitre(CompagnonsDesNuees.RENARD.get(), 0.5, 0.5);
        ServerPlayer joueur = joueur(0.5, -2.5, ItemStack.EMPTY);
        renard.tame(joueur);
        Item ecaille = PoissonsCelestes.ECAILLE.get();
        ServerLevel monde = Hote.monde();
        // The scales lie 6 blocks east and 6 south of the fox; the owner stands 2.5 blocks north
        // of the fox.
        ItemEntity objet = new ItemEntity(monde, X + 6.5, Y + 1, Z + 6.5, new ItemStack(ecaille, 3));
        objet.setDefaultPickUpDelay();
        monde.addFreshEntity(objet);
        // Waits up to 600 ticks, ending early once the player's first inventory slot is filled.
        for (int t = 0; t < 600 && joueur.getInventory().getItem(0).isEmpty(); t++) Hote.ticks(1);
        assertTrue(objet.isRemoved(), "the fox took the item from the ground");
        assertTrue(joueur.getInventory().getItem(0).is(ecaille), "the fox dropped it at the owner's feet");
        assertEquals(3, joueur.getInventory().getItem(0).getCount());
    }

    @Test
    void j41_hermineFlaireEtMonteSurLEpaule() {
        HermineDesNuees hermine = naitre(CompagnonsDesNuees.HERMINE.get(), 0.5, 0.5);
        // Wild and adult: a stoat takes its berry at any age.
        ServerPlayer joueur = joueur(0.5, 14.5, new ItemStack(PlantesDesNuees.BAIES.get(), 20));
        apprivoiser(joueur, hermine, 20);
        assertTrue(hermine.isTame());
        // A hunter 12 blocks away (26 from the player, beyond its follow range) glows within one sniff.
        PandaDesNues panda = naitre(PandasDesNues.PANDA.get(), 0.5, -11.5);
        // Forty-one ticks give one sniff time to apply glowing.
        Hote.ticks(41);
        assertTrue(panda.hasEffect(MobEffects.GLOWING));

        // Shift-use with an empty hand: she leaves the world for the owner's shoulder, and sniffs from there.
        joueur.teleportTo(Hote.monde(), X + 0.5, Y + 1, Z + 2.5, 0.0F, 0.0F);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // One tick after sneaking is turned on, so the sneak state holds when the use happens.
        joueur.setShiftKeyDown(true);
        Hote.ticks(1);
        joueur.interactOn(hermine, InteractionHand.MAIN_HAND);
        assertTrue(hermine.isRemoved());
        CompoundTag epaule = joueur.getShoulderEntityLeft();
        // The shoulder tag keeps the entity id and the same coat the stoat had in the world.
        assertEquals("fentetia_karman:hermine_des_nuees", epaule.getString("id"));
        assertEquals(hermine.pelage(), epaule.getInt("Pelage"));
        // Glowing is cleared first, so the second check shows a sniff made from the shoulder.
        panda.removeEffect(MobEffects.GLOWING);
        Hote.ticks(41);
        assertTrue(panda.hasEffect(MobEffects.GLOWING));
        // A hurt player lets her down again (she comes back into the world; cleaned up after).
        joueur.hurt(joueur.damageSources().generic(), 1.0F);
        assertTrue(joueur.getShoulderEntityLeft().isEmpty());
    }
}
