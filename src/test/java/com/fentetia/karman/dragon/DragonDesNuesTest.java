/*
 * Drives the Mer's dragon through its whole life. The natural dragon is brought by
 * PresenceDuDragon.evoquer, flies its ring, strikes with lightning and survives a simulated
 * restart with a stale copy. The eye item brings it only from inside the Mer. A creative dragon
 * from the spawn egg is killed for its trophies and experience, and the horn recharges as the
 * player moves. poser builds a 5x5 stone floor and places the player on it at full health.
 * naturels filters the Mer to living non-creative dragons, which lets each natural-dragon test
 * assert exactly one. Tests run in method-name order: rentrer cleans the overworld spot and resets
 * the player after each test, and sansDragon clears the Mer once all are done.
 */
package com.fentetia.karman.dragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.habitant.HabitantDesNues;
import com.fentetia.karman.habitant.HabitantsDesNues;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** J50-J54: the dragon of the Mer (natural, one per world), a creative one to kill, its eye and its horn. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class DragonDesNuesTest {
    /**
     * Overworld point for the tests that run outside the Mer; rentrer discards non-player entities
     * within 400 blocks of it along x and z.
     */
    private static final int X = -9000, Y = 120, Z = 9000;

    /** The natural dragons of the Mer (not creative, alive). */
    private static List<DragonDesNues> naturels() {
        ServerLevel mer = Hote.mer();
        java.util.ArrayList<DragonDesNues> liste = new java.util.ArrayList<>();
        // Scans every loaded entity of the Mer, leaving out creative dragons from spawn eggs and
        // dead ones.
        for (Entity e : mer.getAllEntities()) {
            if (e instanceof DragonDesNues d && d.isAlive() && !d.estCreatif()) liste.add(d);
        }
        return liste;
    }

    /** The player on a small stone floor at (x, y, z) of the level. */
    private static ServerPlayer poser(ServerLevel niveau, double x, double y, double z) {
        // The floor goes in the block under the given point; BlockPos.containing floors the
        // values, so y 600 puts the floor at 599 and the player at 600.
        BlockPos pied = BlockPos.containing(x, y, z).below();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) niveau.setBlock(pied.offset(dx, 0, dz), Blocks.STONE.defaultBlockState(), 2);
        }
        ServerPlayer joueur = Hote.joueur();
        // The player stands on the floor at the given x and z, unrounded.
        joueur.teleportTo(niveau, x, pied.getY() + 1, z, 0.0F, 0.0F);
        // Full health here lets the damage checks compare against the maximum.
        joueur.setHealth(joueur.getMaxHealth());
        return joueur;
    }

    private static InteractionResult utiliser(ServerPlayer joueur, ItemStack pile) {
        // The stack goes into the main hand and is then used without aiming at a block; the item's
        // own result is returned, such as FAIL or a consuming success.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, pile);
        return joueur.gameMode.useItem(joueur, joueur.level(), pile, InteractionHand.MAIN_HAND);
    }

    @AfterEach
    void rentrer() {
        ServerPlayer joueur = Hote.joueur();
        ServerLevel monde = Hote.monde();
        // Non-player entities in an 800 x 800 box around X, Z, from y -100 to 700, are discarded;
        // the Mer is not cleared here, so its natural dragon carries over to later tests.
        for (Entity e : monde.getEntities((Entity) null, new AABB(X - 400, -100, Z - 400, X + 400, 700, Z + 400), e -> !(e instanceof Player))) e.discard();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        // Undoes what tests leave on the player: j54 turns gravity off, and motion, fall distance,
        // fire, lost health and handed items are reset as well.
        joueur.setNoGravity(false);
        joueur.setDeltaMovement(Vec3.ZERO);
        joueur.resetFallDistance();
        joueur.clearFire();
        joueur.setHealth(joueur.getMaxHealth());
        joueur.getInventory().clearContent();
    }

    /** The Mer as it was: the dragon's chunk ticket dropped (nobody near), no dragon, a blank page. */
    @AfterAll
    static void sansDragon() {
        // One tick passes before the Mer's dragons and flying eyes are discarded.
        Hote.ticks(1);
        ServerLevel mer = Hote.mer();
        for (Entity e : mer.getAllEntities()) {
            if (e instanceof DragonDesNues || e instanceof OeilDuDragon) e.discard();
        }
        // A new PresenceDuDragon is stored under this key, replacing whatever state the tests
        // recorded.
        mer.getDataStorage().set("fentetia_karman_dragon", new PresenceDuDragon());
    }

    /** The natural dragon, brought as the eye would (PresenceDuDragon.evoquer), with the player in the Mer. */
    private static DragonDesNues leDragon(ServerPlayer joueur) {
        // The land of this world's seed is located (as the Mer's generation or a habitant does), so the ring is known.
        ServerLevel mer = Hote.mer();
        // The land must be located for this seed, or the dragon would have no known ring centre.
        assertTrue(ReseauDeNuages.reperer(mer.getSeed(), GeysersDuMonde.de(mer.registryAccess(), mer.dimensionType())).isPresent());
        // evoquer must return a non-null result for the player in the Mer.
        assertNotNull(PresenceDuDragon.evoquer(mer, joueur));
        List<DragonDesNues> naturels = naturels();
        // Exactly one natural dragon must exist, even when an earlier test already brought it,
        // since the Mer keeps it between tests.
        assertEquals(1, naturels.size());
        return naturels.get(0);
    }

    @Test
    void j50_dragonTourneEtFoudroie() {
        ServerLevel mer = Hote.mer();
        // The player first stands near the Mer's origin at y 600.
        ServerPlayer joueur = poser(mer, 0.5, 600, 0.5);
        DragonDesNues dragon = leDragon(joueur);
        // Nobody within 140: it wanders its ring around the land.
        joueur = poser(mer, dragon.getX() + 300, 600, dragon.getZ());
        Vec3 avant = dragon.position();
        Hote.ticks(40);
        VolDuDragon vol = dragon.vol();
        assertTrue(vol.centreConnu, "the land's centre is known");
        // The anchor's distance from the land's centre, e.g. an anchor at (300, 400) around a
        // centre at (0, 0) gives 500.
        double rayon = Math.hypot(vol.ancreX - vol.centreX, vol.ancreZ - vol.centreZ);
        // One block of tolerance on each side of the ring.
        assertTrue(rayon >= vol.rayonMin - 1 && rayon <= vol.rayonMax + 1, "anchor in the ring: " + rayon + " " + vol.rayonMin + ".." + vol.rayonMax);
        // It must have moved more than 5 blocks in the 40 ticks.
        assertTrue(dragon.position().distanceTo(avant) > 5, "it flies");

        // A player 40 blocks away: the dragon circles them and strikes them with lightning; watchers got its trail.
        joueur = poser(mer, dragon.getX() + 40, dragon.getY(), dragon.getZ());
        boolean foudre = false;
        // At most 80 ticks, stopping at the first bolt within 3 blocks of the player that carries
        // damage 12.
        for (int i = 0; i < 80 && !foudre; i++) {
            Hote.ticks(1);
            foudre = !mer.getEntitiesOfClass(LightningBolt.class, joueur.getBoundingBox().inflate(3), b -> b.getDamage() == 12.0F).isEmpty();
        }
        assertTrue(foudre, "a 12-damage bolt lands on the player");
        // One more tick so the bolt's damage is applied before health is read.
        Hote.ticks(1);
        assertTrue(joueur.getHealth() <= joueur.getMaxHealth() - 12.0F + 0.01F, "struck: " + joueur.getHealth());
        int id = dragon.getId();
        // A final copy of the reassigned joueur, so the lambda below can capture it.
        ServerPlayer vu = joueur;
        // Among the sent packets, a SillageDuDragon for this dragon's id with at least one point
        // must have gone to this player.
        assertTrue(PacketDistributor.sent().stream().anyMatch(s -> s.to() == vu && s.payload() instanceof SillageDuDragon p
            && p.dragon() == id && !p.points().isEmpty()), "the trail went to the new watcher");
    }

    @Test
    void j51_dragonTuePaieEtLacheSesTrophees() {
        ServerLevel monde = Hote.monde();
        ServerPlayer joueur = poser(monde, X + 0.5, Y, Z + 0.5);
        // Its spawn egg used on the floor: a creative dragon, not the natural one.
        BlockPos sol = new BlockPos(X, Y - 1, Z + 2);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DragonsDesNues.OEUF.get()));
        joueur.gameMode.useItemOn(joueur, monde, joueur.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(sol), Direction.UP, sol, false));
        // get(0) throws, failing the test, when no dragon appears within 2 blocks of that floor
        // block.
        DragonDesNues dragon = monde.getEntitiesOfClass(DragonDesNues.class, new AABB(sol).inflate(2), e -> true).get(0);
        assertTrue(dragon.estCreatif());
        // Experience before the kill, to compare with what is paid.
        int xp = joueur.totalExperience;

        // 100000 damage kills it in one hit; hurt must return true.
        assertTrue(dragon.hurt(joueur.damageSources().playerAttack(joueur), 100000.0F));
        assertTrue(dragon.isDeadOrDying());
        // One tick for the two trophies to drop.
        Hote.ticks(1);
        List<ButinDuDragon> butin = monde.getEntitiesOfClass(ButinDuDragon.class, dragon.getBoundingBox().inflate(8), e -> true);
        assertEquals(2, butin.size(), "two trophies");
        assertTrue(butin.stream().allMatch(Entity::hasGlowingTag), "they glow");
        assertTrue(butin.stream().anyMatch(b -> b.getItem().is(DragonsDesNues.CORNE.get())), "the horn");
        assertTrue(butin.stream().anyMatch(b -> b.getItem().is(DragonsDesNues.TETE.get())), "the head");

        // With the tick before, 350 ticks have passed since the hit.
        Hote.ticks(349);
        assertTrue(dragon.isRemoved(), "gone after its 350-tick death");
        // Orbs still on the ground within 400 blocks are added by value to what the player has
        // already absorbed.
        int orbes = monde.getEntitiesOfClass(ExperienceOrb.class, joueur.getBoundingBox().inflate(400), e -> true)
            .stream().mapToInt(ExperienceOrb::getValue).sum();
        // Experience gained plus the value of orbs left must equal 36000.
        assertEquals(36000, joueur.totalExperience - xp + orbes, "36000 XP paid");
        // Restored so later tests start from the same experience.
        joueur.totalExperience = xp;
    }

    @Test
    void j52_unSeulDragonApresRechargement() {
        ServerLevel mer = Hote.mer();
        ServerPlayer joueur = poser(mer, 0.5, 600, 0.5);
        DragonDesNues dragon = leDragon(joueur);
        // The player stands 60 blocks east of the dragon, and two ticks let its ring settle before
        // it is read.
        poser(mer, dragon.getX() + 60, 600, dragon.getZ());
        Hote.ticks(2);
        double rayonMax = dragon.vol().rayonMax;

        // Save and stop: the world's page and the body are written, then dropped.
        CompoundTag corps = new CompoundTag();
        // save must succeed, giving the body to load back.
        assertTrue(dragon.save(corps));
        // The page is written and then dropped from memory, and the body is discarded;
        // PresenceDuDragon.get must still report the same ring radius afterwards.
        mer.getDataStorage().save();
        dragon.discard();
        mer.getDataStorage().forget();
        assertEquals(rayonMax, PresenceDuDragon.get(mer).volSimule().rayonMax, "the page keeps the ring");

        // Start again: the body comes back from its chunk, and a stale copy of it from another chunk.
        DragonDesNues revenu = DragonsDesNues.DRAGON.get().create(mer);
        revenu.load(corps);
        mer.addFreshEntity(revenu);
        DragonDesNues copie = DragonsDesNues.DRAGON.get().create(mer);
        CompoundTag autre = corps.copy();
        // A random UUID makes the copy a separate entity carrying the same saved dragon data.
        autre.putUUID("UUID", java.util.UUID.randomUUID());
        copie.load(autre);
        mer.addFreshEntity(copie);
        // Three ticks for the page to settle which body stays.
        Hote.ticks(3);

        // Only the reloaded body remains, and the copy is no longer alive.
        assertEquals(List.of(revenu), naturels(), "one dragon, the one the page knows");
        assertEquals(rayonMax, revenu.vol().rayonMax, "its ring is the same after the restart");
    }

    @Test
    void j53_oeilAmeneLeDragon() {
        ServerLevel mer = Hote.mer();
        ServerPlayer joueur = poser(mer, 0.5, 600, 0.5);
        // A stack of two, so one eye is left to try again.
        ItemStack oeil = new ItemStack(DragonsDesNues.OEIL.get(), 2);
        assertTrue(utiliser(joueur, oeil).consumesAction());
        assertEquals(1, naturels().size(), "the dragon is in the Mer");
        List<OeilDuDragon> lances = mer.getEntitiesOfClass(OeilDuDragon.class, joueur.getBoundingBox().inflate(4), e -> true);
        assertEquals(1, lances.size(), "an eye flies");
        // Exactly one eye was used.
        assertEquals(1, joueur.getMainHandItem().getCount());
        Vec3 depart = lances.get(0).position();
        Vec3 dragon = naturels().get(0).position();
        // A second use right away must not consume anything.
        assertFalse(utiliser(joueur, joueur.getMainHandItem()).consumesAction(), "10-tick cooldown");
        Hote.ticks(20);
        // After 20 ticks the flying eye must be closer to the dragon's position than it was at
        // launch.
        assertTrue(lances.get(0).position().distanceTo(dragon) < depart.distanceTo(dragon), "toward the dragon");
        lances.get(0).discard();
        // An eye made without its item (as a summon makes it) still saves, as its chunk does.
        assertFalse(DragonsDesNues.OEIL_LANCE.get().create(mer).saveWithoutId(new CompoundTag()).contains("Item"));
    }

    @Test
    void j53_horsDeLaMerLOeilEchoue() {
        ServerLevel monde = Hote.monde();
        ServerPlayer joueur = poser(monde, X + 0.5, Y, Z + 0.5);
        // Natural dragons may already exist in the Mer from earlier tests, so the count before is
        // compared instead of zero.
        int avant = naturels().size();
        // In the overworld the eye must fail, keep its count, throw nothing and bring no dragon.
        assertEquals(InteractionResult.FAIL, utiliser(joueur, new ItemStack(DragonsDesNues.OEIL.get())));
        assertEquals(1, joueur.getMainHandItem().getCount(), "the eye is kept");
        assertTrue(monde.getEntitiesOfClass(OeilDuDragon.class, joueur.getBoundingBox().inflate(8), e -> true).isEmpty(), "no eye flies");
        assertEquals(avant, naturels().size(), "no dragon comes");
    }

    @Test
    void j54_corneSeRechargeEtFrappe() {
        ServerLevel monde = Hote.monde();
        ServerPlayer joueur = poser(monde, X + 0.5, Y, Z + 0.5);
        HabitantDesNues cible = HabitantsDesNues.HABITANT.get().create(monde);
        // The target stands 12 blocks south of the player, on the line of a yaw of 0.
        cible.moveTo(X + 0.5, Y, Z + 12.5, 0.0F, 0.0F);
        monde.addFreshEntity(cible);

        // A new horn is full: the bolt lands on the aimed target (looking south, +Z).
        ItemStack corne = new ItemStack(DragonsDesNues.CORNE.get());
        assertTrue(utiliser(joueur, corne).consumesAction());
        // One tick for the bolt to land.
        Hote.ticks(1);
        // Exactly 12 damage, within 0.01.
        assertEquals(cible.getMaxHealth() - 12.0F, cible.getHealth(), 0.01F, "12 lightning damage");
        // A visible bar means the horn is not full.
        assertTrue(DragonsDesNues.CORNE.get().isBarVisible(corne), "emptied");

        // Not full: it fails.
        assertEquals(InteractionResult.FAIL, utiliser(joueur, corne));

        // It fills as the player moves (about 0.45 blocks a tick, going up).
        joueur.setNoGravity(true);
        // At most 80 ticks, stopping as soon as the bar disappears.
        for (int i = 0; i < 80 && DragonsDesNues.CORNE.get().isBarVisible(corne); i++) {
            // Upward motion is set again before every tick, with gravity off, so the player keeps
            // moving.
            joueur.setDeltaMovement(0.0, 0.45, 0.0);
            Hote.ticks(1);
        }
        assertFalse(DragonsDesNues.CORNE.get().isBarVisible(corne), "full again after moving");
        // Full again, it must fire.
        assertTrue(utiliser(joueur, corne).consumesAction());
    }
}
