/*
 * Runs each tool, armour and anvil check on the live server through Hote, borrowing
 * CoquillagesTest's coordinates and helpers so every test builds in the same remote overworld
 * area. Each test keeps to its own Z band (60, 70, 80 to 90, 100) so that blocks placed by one
 * cannot touch another's. The pieces are equipped, worn, climbed with or forged exactly as a
 * player would do it, then checked by attribute values, health, damage values and anvil outputs.
 * Cleanup runs CoquillagesTest's own reset first, then clears what only these tests leave behind.
 */
package com.fentetia.karman.coquillage;

import static com.fentetia.karman.coquillage.CoquillagesTest.X;
import static com.fentetia.karman.coquillage.CoquillagesTest.Y;
import static com.fentetia.karman.coquillage.CoquillagesTest.Z;
import static com.fentetia.karman.coquillage.CoquillagesTest.clic;
import static com.fentetia.karman.coquillage.CoquillagesTest.joueur;
import static com.fentetia.karman.coquillage.CoquillagesTest.sol;
import static com.fentetia.karman.coquillage.CoquillagesTest.tenir;
import static com.fentetia.karman.coquillage.CoquillagesTest.utiliser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fentetia.karman.Hote;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.bois.OutilsDePalmier;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.OutilsDeNuageCompresse;
import com.fentetia.karman.ocelot.ButinDeLOcelot;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.poisson.PoissonsCelestes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J61-J64: tools, armours and their set bonuses, the winged chestplate and clawed boots, anvil upgrades. */
class OutilsEtArmuresTest {

    /**
     * Runs once before any test here, as in CoquillagesTest, since every borrowed helper acts
     * through Hote.
     */
    @BeforeAll
    static void demarrer() {
        Hote.serveur();
    }

    @AfterEach
    void ranger() {
        // A fresh CoquillagesTest only serves to call its instance cleanup, which discards mobs
        // near the test area, empties the inventory and sends the player back to spawn at full
        // health.
        new CoquillagesTest().ranger();
        ServerPlayer joueur = Hote.joueur();
        // The anvil tests leave a menu open, and that cleanup does not close it.
        joueur.containerMenu = null;
        // Fall distance gathered by j62's drop or j63's hanging in the air is cleared so it does
        // not carry into the next test.
        joueur.resetFallDistance();
        // One more tick lets the world take in the reset before the next test starts.
        Hote.ticks(1);
    }

    /** The player opens a shell anvil placed at (X, Y + 1, Z + dz). */
    private static AnvilMenu enclume(int dz) {
        // A 5 by 5 stone floor gives the anvil something to stand on; the player stands two blocks
        // east, looking west and down at it.
        sol(0, dz, 2);
        ServerPlayer joueur = joueur(X + 2.5, Y + 1, Z + dz + 0.5, 90.0F, 30.0F);
        tenir(joueur, new ItemStack(Coquillages.ENCLUME_OBJET.get()));
        // The first click places the anvil on top of the floor block, at (X, Y + 1, Z + dz).
        clic(joueur, new BlockPos(X, Y, Z + dz), Direction.UP);
        // The second click, on the placed anvil, opens its menu, which CoquillagesTest has already
        // shown to be an AnvilMenu.
        clic(joueur, new BlockPos(X, Y + 1, Z + dz), Direction.UP);
        return (AnvilMenu) joueur.containerMenu;
    }

    /** Puts the two stacks in the anvil and returns its output. */
    private static ItemStack forger(AnvilMenu menu, ItemStack gauche, ItemStack droite) {
        // Setting an input slot makes the anvil work out its result again, so slot 2 and getCost
        // already reflect this pair; an empty output means the pair makes nothing.
        menu.getSlot(0).set(gauche);
        menu.getSlot(1).set(droite);
        return menu.getSlot(2).getItem();
    }

    /** Equips the piece the way the player does: using it from the hand. */
    private static void porter(ServerPlayer joueur, ItemLike piece) {
        // Using armour from the hand puts it in its equipment slot, so this also checks that the
        // piece answers a right click.
        tenir(joueur, new ItemStack(piece));
        assertTrue(utiliser(joueur).consumesAction());
    }

    @Test
    void j61_outilsUsagesEtReparation() {
        // One anvil, at Z + 60, is reused for all four materials; each pass overwrites both input
        // slots.
        AnvilMenu menu = enclume(60);
        // Pairs each pickaxe with its expected maximum damage and the item that repairs it.
        record Matiere(Item pioche, int usages, ItemLike reparation) {}
        List<Matiere> matieres = List.of(
                new Matiere(OutilsDeCoquillage.PIOCHE.get(), 200, Coquillages.TRANCHANT_OBJET.get()),
                new Matiere(OutilsDeNacre.PIOCHE.get(), 2031, NacresDAlcyon.NACRE_TRANCHANTE.get()),
                new Matiere(OutilsDePalmier.PIOCHE.get(), 280, BoisDesNues.PLANCHES.get()),
                new Matiere(OutilsDeNuageCompresse.PIOCHE.get(), 131, NuageCompresse.BLOC_ITEM.get()));
        for (Matiere m : matieres) {
            ItemStack pioche = new ItemStack(m.pioche());
            assertEquals(m.usages(), pioche.getMaxDamage(), m.pioche().toString());
            // At the anvil, one repair item mends a quarter of the uses.
            pioche.setDamageValue(m.usages() / 2);
            // Integer arithmetic: the shell pickaxe has 200 uses, its damage is set to 100, and
            // one repair item takes off 200 / 4 = 50, leaving 50; for nacre, 1015 - 507 = 508.
            ItemStack reparee = forger(menu, pioche, new ItemStack(m.reparation()));
            assertTrue(reparee.is(m.pioche()), m.pioche().toString());
            assertEquals(m.usages() / 2 - m.usages() / 4, reparee.getDamageValue(), m.pioche().toString());
            // A single-item repair costs one level every time.
            assertEquals(1, menu.getCost());
        }
        // Each block mined wears the shell pickaxe by one use.
        ServerPlayer joueur = Hote.joueur();
        // The stone sits on the west edge of the floor, clear of the anvil at X.
        BlockPos pierre = new BlockPos(X - 2, Y + 1, Z + 60);
        Hote.monde().setBlock(pierre, Blocks.STONE.defaultBlockState(), 3);
        tenir(joueur, new ItemStack(OutilsDeCoquillage.PIOCHE.get()));
        assertTrue(joueur.gameMode.destroyBlock(pierre));
        // A new pickaxe starts at damage 0, so one mined block leaves exactly 1.
        assertEquals(1, joueur.getMainHandItem().getDamageValue());
    }

    @Test
    void j62_tenuesDOcelotEtDHermine() {
        sol(0, 70, 3);
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 70.5, 0.0F, 0.0F);
        // The speed is read before any armour goes on, so the bonus can be checked as a ratio of
        // it.
        double base = joueur.getAttributeValue(Attributes.MOVEMENT_SPEED);
        for (ItemLike piece : List.of(ButinDeLOcelot.CASQUE.get(), ButinDeLOcelot.PLASTRON.get(),
                ButinDeLOcelot.JAMBIERES.get(), ButinDeLOcelot.BOTTES.get())) {
            porter(joueur, piece);
        }
        // The set bonus is checked only after a tick spent in full armour.
        Hote.ticks(1);
        assertTrue(joueur.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(KarmanModule.id("armure_ocelot_des_nues")));
        // The full ocelot set raises speed by 40 percent, so a base of 0.1 becomes 0.14.
        assertEquals(base * 1.4, joueur.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // One piece off, the bonus goes.
        joueur.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        Hote.ticks(1);
        assertEquals(base, joueur.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // A full stoat set: a 12-block fall onto stone costs nothing.
        for (ItemLike piece : List.of(ButinDesCompagnons.CASQUE_HERMINE.get(), ButinDesCompagnons.PLASTRON_HERMINE.get(),
                ButinDesCompagnons.JAMBIERES_HERMINE.get(), ButinDesCompagnons.BOTTES_HERMINE.get())) {
            porter(joueur, piece);
        }
        // With feet at Y + 13 above a floor whose top is Y + 1, the drop is exactly 12 blocks.
        joueur.teleportTo(Hote.monde(), X + 0.5, Y + 13, Z + 70.5, 0.0F, 0.0F);
        Hote.ticks(1);
        assertFalse(joueur.onGround());
        // Up to 60 ticks are allowed for the landing, and the loop stops at the first tick on the
        // ground.
        for (int t = 0; t < 60 && !joueur.onGround(); t++) Hote.ticks(1);
        assertTrue(joueur.onGround());
        // Full health after landing shows the fall did no damage.
        assertEquals(joueur.getMaxHealth(), joueur.getHealth());
    }

    @Test
    void j63_griffesGrimpentEtPlastronPlane() {
        // A wall east of the player, who hangs in the air beside it and walks into it.
        for (int y = 1; y <= 12; y++) Hote.monde().setBlock(new BlockPos(X + 1, Y + y, Z + 80), Blocks.STONE.defaultBlockState(), 3);
        // The player hangs three blocks above the floor, facing east (+x) into the wall at X + 1.
        ServerPlayer joueur = joueur(X + 0.5, Y + 4, Z + 80.5, -90.0F, 0.0F);
        porter(joueur, ArmuresDEcaille.BOTTES_GRIFFUES.get());
        double depart = joueur.getY();
        for (int t = 0; t < 20; t++) {
            // The forward input is set before every tick so the player keeps pressing into the
            // wall.
            joueur.zza = 1.0F;
            Hote.ticks(1);
        }
        assertTrue(joueur.horizontalCollision);
        // While pressing into the wall, the climb holds vertical speed at exactly 0.2.
        assertEquals(0.2, joueur.getDeltaMovement().y, 1e-9);
        assertTrue(joueur.getY() > depart + 1.0, "climbed from " + depart + " to " + joueur.getY());
        joueur.zza = 0.0F;
        // The winged chestplate opens like an elytra on a jump in the air, and wears one point per 60 ticks of flight.
        joueur.teleportTo(Hote.monde(), X + 0.5, Y + 80, Z + 90.5, -90.0F, 10.0F);
        joueur.setDeltaMovement(Vec3.ZERO);
        porter(joueur, ArmuresDEcaille.PLASTRON_AILE.get());
        Hote.ticks(2);
        // One tick of jump input while airborne opens the wings.
        joueur.setJumping(true);
        Hote.ticks(1);
        joueur.setJumping(false);
        assertTrue(joueur.isFallFlying());
        Hote.ticks(60);
        assertTrue(joueur.isFallFlying());
        // 60 ticks of flight cost exactly one point of the chestplate.
        assertEquals(1, joueur.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        joueur.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
    }

    @Test
    void j64_enclumeIsoleAileEtGriffe() {
        // A separate anvil at Z + 100, apart from j61's.
        AnvilMenu menu = enclume(100);
        // Armour + golden wool: the isolated piece, 6 levels.
        assertTrue(forger(menu, new ItemStack(ArmuresDeCoquillage.PLASTRON.get()),
                new ItemStack(ChrysomallosRegistre.LAINE.get())).is(ArmuresDeCoquillage.PLASTRON_ISOLE.get()));
        assertEquals(6, menu.getCost());
        // A scale chestplate + 2 wings: the winged chestplate, 8 levels; taking it uses both wings.
        ItemStack ailes = new ItemStack(PoissonsCelestes.AILE.get(), 3);
        assertTrue(forger(menu, new ItemStack(ArmuresDEcaille.PLASTRON.get()), ailes).is(ArmuresDEcaille.PLASTRON_AILE.get()));
        assertEquals(8, menu.getCost());
        // onTake runs the anvil's take step, which uses up the inputs as if the player had lifted
        // the result.
        menu.getSlot(2).onTake(Hote.joueur(), menu.getSlot(2).getItem());
        assertEquals(1, menu.getSlot(1).getItem().getCount());
        // One wing is not enough.
        assertTrue(forger(menu, new ItemStack(ArmuresDeNacre.PLASTRON.get()), new ItemStack(PoissonsCelestes.AILE.get())).isEmpty());
        // Boots + 2 panda claws: clawed boots, 6 levels.
        assertTrue(forger(menu, new ItemStack(ArmuresDeNacre.BOTTES.get()), new ItemStack(ButinDuPanda.GRIFFE.get(), 2))
                .is(ArmuresDeNacre.BOTTES_GRIFFUES.get()));
        // The clawed-boots upgrade costs 6 levels, the same as the isolated piece.
        assertEquals(6, menu.getCost());
    }
}
