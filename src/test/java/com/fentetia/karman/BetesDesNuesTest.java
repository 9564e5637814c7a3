/*
 * Builds a stone floor in the overworld, moves Hote's player onto it, spawns mobs through
 * Hote.naitre and advances the server with Hote.ticks. One test follows a panda baby through
 * following, saving and loading until it grows up. Three tests share chasse to check that each
 * hunter targets and bites the player, and the parrot's killing must then drop feathers of its
 * variant. After each test every Mob in a wide box is discarded and the player goes back to spawn,
 * healed and cleared of effects, so tests do not leak into each other.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fentetia.karman.ocelot.OcelotsDesNues;
import com.fentetia.karman.panda.PandaDesNues;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.perroquet.ButinDuPerroquet;
import com.fentetia.karman.perroquet.PerroquetDesNues;
import com.fentetia.karman.perroquet.PerroquetsDesNues;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J35 (cloud beasts) and the three island hunters J42-J44, on a stone floor far out in the overworld. */
class BetesDesNuesTest {
    /**
     * Centre of the test floor; the floor lies at height Y and mobs stand at Y + 1.
     */
    private static final int X = 6000, Y = 100, Z = 6000;

    /** A 40x40 stone floor at Y (the beasts stand at Y + 1). */
    private static ServerLevel sol() {
        ServerLevel monde = Hote.monde();
        // Offsets -20 to 19 give 40 blocks on each axis, so X + 19.5 and X - 10.5 both fall on
        // stone.
        for (int x = -20; x < 20; x++) {
            for (int z = -20; z < 20; z++) monde.setBlock(new BlockPos(X + x, Y, Z + z), Blocks.STONE.defaultBlockState(), 2);
        }
        return monde;
    }

    private static ServerPlayer joueurEn(double x, double z) {
        ServerPlayer joueur = Hote.joueur();
        // Y + 1 stands the player on top of the floor.
        joueur.teleportTo(Hote.monde(), x, Y + 1, z, 0.0F, 0.0F);
        joueur.setHealth(joueur.getMaxHealth());
        return joueur;
    }

    @BeforeAll
    static void demarrer() {
        Hote.serveur();
    }

    @AfterEach
    void rentrer() {
        ServerLevel monde = Hote.monde();
        // The box reaches 200 blocks out, much wider than the floor, to catch mobs that wandered
        // off it.
        for (Mob bete : monde.getEntitiesOfClass(Mob.class, new AABB(X - 200, Y - 50, Z - 200, X + 200, Y + 100, Z + 200), e -> true)) bete.discard();
        ServerPlayer joueur = Hote.joueur();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        joueur.setHealth(joueur.getMaxHealth());
        joueur.removeAllEffects();
    }

    @Test
    void j35_petitDesNuesGrandit() {
        ServerLevel monde = sol();
        // The player waits at the far corner, 30 blocks on each axis from where the pandas appear.
        joueurEn(X + 19.5, Z + 19.5);
        // A natural/event spawn brings one or two babies 35% of the time.
        List<PandaDesNues> petits = List.of();
        // Up to 40 tries, stopping at the first spawn that brought babies; a childless adult is
        // discarded so only one family stays near the spawn point.
        for (int essai = 0; essai < 40 && petits.isEmpty(); essai++) {
            PandaDesNues grand = Hote.naitre(monde, PandasDesNues.PANDA.get(), X - 10.5, Y + 1, Z - 10.5, MobSpawnType.EVENT);
            // Babies come in next to the adult, so its box grown by 2 blocks finds them.
            petits = monde.getEntitiesOfClass(PandaDesNues.class, grand.getBoundingBox().inflate(2), PandaDesNues::isBaby);
            if (petits.isEmpty()) grand.discard();
        }
        assertFalse(petits.isEmpty(), "a family came with one of 40 event spawns");
        PandaDesNues petit = petits.get(0);
        // A baby's hitbox is half the adult width.
        assertEquals(0.5F, petit.getBbWidth() / PandasDesNues.PANDA.get().getDimensions().width(), 1e-6);
        // The baby follows the nearest adult of its kind.
        PandaDesNues grand = (PandaDesNues) petit.grandProche(16.0);
        // Moves the adult 8 blocks along x from the baby; after 200 ticks the baby must be within
        // 5 blocks of it.
        grand.teleportTo(petit.getX() + 8.0, Y + 1, petit.getZ());
        Hote.ticks(200);
        assertTrue(petit.distanceTo(grand) < 5.0F, "baby " + petit.distanceTo(grand) + " from its adult");
        // Childhood counts up from -24000 (saved as "Age"); a baby saved 100 ticks before the end
        // loads as a baby and grows up, to full size, after those 100 ticks.
        CompoundTag tag = petit.saveWithoutId(new CompoundTag());
        // Age equals -24000 plus ticks lived, give or take one; after 50 ticks it reads -23950.
        assertEquals(-24000 + petit.tickCount, tag.getInt("Age"), 1);
        tag.putInt("Age", -100);
        // Without a UUID the loaded copy keeps its own fresh one, so it does not clash with the
        // baby still in the level.
        tag.remove("UUID");
        PandaDesNues charge = PandasDesNues.PANDA.get().create(monde);
        charge.load(tag);
        monde.addFreshEntity(charge);
        assertTrue(charge.isBaby());
        // 99 ticks later it is still a baby, and 2 ticks more (101) make it an adult, which pins
        // growth to the 100th tick.
        Hote.ticks(99);
        assertTrue(charge.isBaby());
        Hote.ticks(2);
        assertFalse(charge.isBaby());
        assertEquals(PandasDesNues.PANDA.get().getDimensions().width(), charge.getBbWidth(), 1e-6);
    }

    /** The hunter spawned 7 blocks from the player takes him as target, goes for him and bites. */
    private static void chasse(EntityType<? extends BeteDesNues> type) {
        ServerLevel monde = sol();
        ServerPlayer joueur = joueurEn(X + 0.5, Z + 7.5);
        BeteDesNues chasseur = Hote.naitre(monde, type, X + 0.5, Y + 1, Z + 0.5, MobSpawnType.COMMAND);
        for (int t = 0; t < 300 && joueur.getLastHurtByMob() != chasseur; t++) Hote.ticks(1);
        assertEquals(chasseur, joueur.getLastHurtByMob(), type + " bit the player");
        assertTrue(joueur.getHealth() < joueur.getMaxHealth());
        // The hunter must still hold the player as its target once the bite has landed.
        assertEquals(joueur, chasseur.getTarget());
    }

    @Test
    void j42_ocelotDesNuesAttaque() {
        chasse(OcelotsDesNues.OCELOT.get());
    }

    @Test
    void j43_pandaDesNuesAttaque() {
        chasse(PandasDesNues.PANDA.get());
    }

    @Test
    void j44_perroquetDesNuesMordEtLaissePlumes() {
        chasse(PerroquetsDesNues.PERROQUET.get());
        // The parrot may have flown, so the search box reaches 40 blocks above the floor.
        PerroquetDesNues perroquet = Hote.monde().getEntitiesOfClass(PerroquetDesNues.class,
            new AABB(X - 30, Y - 5, Z - 30, X + 30, Y + 40, Z + 30), e -> true).get(0);
        assertTrue(perroquet.isNoGravity(), "it attacks flying");
        // Variant 3 decides which feather item it drops, PLUMES[3].
        perroquet.setVariante(3);
        ServerPlayer joueur = Hote.joueur();
        // 100 damage kills it outright, so its loot drops at once.
        perroquet.hurt(joueur.damageSources().playerAttack(joueur), 100.0F);
        List<ItemEntity> plumes = Hote.monde().getEntitiesOfClass(ItemEntity.class, perroquet.getBoundingBox().inflate(1), e -> true);
        assertEquals(1, plumes.size());
        assertTrue(plumes.get(0).getItem().is(ButinDuPerroquet.PLUMES[3].get()));
        assertTrue(plumes.get(0).getItem().getCount() >= 1 && plumes.get(0).getItem().getCount() <= 2);
        // Item entities are not Mob, so the cleanup after each test would leave this one behind.
        plumes.get(0).discard();
    }
}
