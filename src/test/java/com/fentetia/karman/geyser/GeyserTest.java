/*
 * Checks a geyser core's activity calendar, its launch column and the cancellable Karman events.
 * Before each test a core block is set on the overworld seabed; after each test sand replaces it,
 * the day time is restored and the player goes back to spawn. Tests move the clock with apres,
 * which sets the day time one short of the wanted hour and runs a single tick, so the core updates
 * at exactly that hour. Listeners added through ecouter are kept in a list so teardown can
 * unregister them; otherwise a cancelling listener would stay on the bus and stop pushes in later
 * tests.
 */
package com.fentetia.karman.geyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.api.KarmanEvent;
import com.fentetia.karman.bison.BisonDeBrume;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.nuage.NuageFluids;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import net.neoforged.neoforge.common.NeoForge;

/** J15-J17: a geyser core on the overworld's ocean floor (water up to y 62), its calendar and its column. */
class GeyserTest {
    private static final int X = -12000, Z = 12000;
    private static final BlockPos COEUR = new BlockPos(X, 30, Z);
    /** Day 8 of the world is a full-moon day (phase 0). */
    private static final long PLEINE_LUNE = 8 * 24000L;

    /**
     * Saved because apres moves the clock into full-moon days; teardown puts it back.
     */
    private long heureAvant;
    private final List<Object> ecouteurs = new ArrayList<>();

    @BeforeEach
    void poserLeCoeur() {
        ServerLevel monde = Hote.monde();
        heureAvant = monde.getDayTime();
        // Loads the core's chunk before the block is set there.
        monde.getChunkAt(COEUR);
        monde.setBlockAndUpdate(COEUR, GeyserBlocks.COEUR.get().defaultBlockState());
    }

    @AfterEach
    void rentrer() {
        ecouteurs.forEach(NeoForge.EVENT_BUS::unregister);
        ServerLevel monde = Hote.monde();
        // Sand takes the core's place, so no core is left running for later tests.
        monde.setBlockAndUpdate(COEUR, Blocks.SAND.defaultBlockState());
        monde.setDayTime(heureAvant);
        BlockPos spawn = monde.getSharedSpawnPos();
        Hote.joueur().teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        // Clears any speed the column gave, so the next test starts at rest.
        Hote.joueur().setDeltaMovement(0, 0, 0);
    }

    private <E extends KarmanEvent> void ecouter(Class<E> type, Consumer<E> ecouteur) {
        NeoForge.EVENT_BUS.addListener(type, ecouteur);
        ecouteurs.add(ecouteur);
    }

    /** The player treading water in the column, 2 blocks off its axis. */
    private static ServerPlayer joueurDansLaColonne() {
        ServerPlayer joueur = Hote.joueur();
        // X + 2.5 is 2 blocks east of the core's axis at X + 0.5; y 40 is 10 above the core, still
        // under the water.
        joueur.teleportTo(Hote.monde(), X + 2.5, 40, Z + 0.5, 0.0F, 0.0F);
        joueur.setDeltaMovement(0, 0, 0);
        return joueur;
    }

    /** Sets the day time, runs one tick (which advances it by one), returns the core's state. */
    private static BlockState apres(long heure) {
        // Example: apres(PLEINE_LUNE + 13000) sets 204999, and the tick brings it to 205000
        // (192000 + 13000).
        Hote.monde().setDayTime(heure - 1);
        Hote.ticks(1);
        return Hote.monde().getBlockState(COEUR);
    }

    @Test
    void j15_calendrierDuGeyser() {
        // Boundaries on day 8: 12999 is the last FREMISSANT tick at light 7, 13000 to 22999 are
        // ERUPTION at 15, and 23000 is DORMANT at 0. The last case, day 9 at 15000, has moon phase
        // 9 % 8 = 1, so that night stays dormant.
        record Attendu(long heure, ActiviteGeyser activite, int lumiere) {}
        for (Attendu a : List.of(
                new Attendu(PLEINE_LUNE + 12999, ActiviteGeyser.FREMISSANT, 7),
                new Attendu(PLEINE_LUNE + 13000, ActiviteGeyser.ERUPTION, 15),
                new Attendu(PLEINE_LUNE + 22999, ActiviteGeyser.ERUPTION, 15),
                new Attendu(PLEINE_LUNE + 23000, ActiviteGeyser.DORMANT, 0),
                new Attendu(PLEINE_LUNE + 24000 + 15000, ActiviteGeyser.DORMANT, 0))) {
            BlockState etat = apres(a.heure());
            assertEquals(a.activite(), etat.getValue(CoeurDuGeyserBlock.ACTIVITE), "at day time " + a.heure());
            assertEquals(a.lumiere(), etat.getLightEmission(), "light at day time " + a.heure());
        }
    }

    /** J16 and J18: the column lifts the player past surface + 96 into the Mer, above a cloud, rising. */
    @Test
    void j16_colonneDeLancement() {
        List<KarmanEvent.Passage> passages = new ArrayList<>();
        List<Double> departs = new ArrayList<>();
        ecouter(KarmanEvent.Passage.class, passage -> {
            passages.add(passage);
            // Takes the entity's y while the event is handled, which gives the height it left
            // from.
            departs.add(passage.entity().getY());
        });
        ServerPlayer joueur = joueurDansLaColonne();
        // A non-zero fall distance shows that the column resets it; the check below expects 0
        // after one eruption tick.
        joueur.fallDistance = 5.0F;
        apres(PLEINE_LUNE + 14000);
        // One tick at hour 14000 of day 8, inside the eruption, gives an upward speed near 0.35
        // (tolerance 0.1).
        assertEquals(0.35, joueur.getDeltaMovement().y, 0.1, "pushed up");
        assertEquals(0.0F, joueur.fallDistance);

        double avant = joueur.getY();
        Hote.ticks(5);
        assertTrue(joueur.getY() > avant + 1, "rising");
        // Up to 300 ticks, stopping as soon as the player has changed level.
        for (int t = 0; t < 300 && joueur.level() == Hote.monde(); t++) Hote.ticks(1);
        assertSame(Hote.mer(), joueur.level());
        assertEquals(1, passages.size());
        // Water surface y 63 + 96: the launch height; the column's box ends 24 blocks higher.
        assertTrue(departs.get(0) >= 63 + 96 && departs.get(0) < 63 + 96 + 24, "left at y " + departs.get(0));
        KarmanEvent.Passage passage = passages.get(0);
        assertEquals(KarmanEvent.Sens.MONTEE, passage.sens());
        // Five blocks below the arrival point must be cloud fluid or its solid form.
        BlockPos nuage = BlockPos.containing(passage.transition().pos()).below(5);
        BlockState sous = Hote.mer().getBlockState(nuage);
        assertTrue(sous.is(NuageFluids.BLOC.get()) || sous.is(NuageFluids.SOLIDE.get()), "cloud below the arrival: " + sous);
        // The arrival speed must be exactly 0.6 upward.
        assertEquals(0.6, passage.transition().speed().y);
        assertTrue(joueur.getY() > passage.transition().pos().y, "rising after its first tick in the Mer");
    }

    /**
     * J17: a listener cancelling Poussee stops the push; one cancelling Depart keeps a bison that sank
     * below y 8 in the Mer, until it passes y -32, where the fall-out is forced.
     */
    @Test
    void j17_evenementsAnnules() {
        // Only the player's push is cancelled; this listener leaves other entities alone.
        ecouter(KarmanEvent.Poussee.class, poussee -> poussee.setCanceled(poussee.entity() == Hote.joueur()));
        // Every Depart is cancelled, which keeps the bison below in the Mer.
        ecouter(KarmanEvent.Depart.class, depart -> depart.setCanceled(true));
        ServerPlayer joueur = joueurDansLaColonne();
        apres(PLEINE_LUNE + 14000);
        Hote.ticks(10);
        // After the eruption tick and ten more, the player has not risen above its start at y 40.
        assertTrue(joueur.getY() <= 40, "not pushed, y " + joueur.getY());

        ServerLevel mer = Hote.mer();
        BisonDeBrume bison = BisonsDeBrume.BISON.get().create(mer);
        // The core's coordinates times 8 give (-95999.5, 96000.5). At y 4 the bison is already
        // below y 8, where it would otherwise leave.
        bison.moveTo(X * 8 + 0.5, 4, Z * 8 + 0.5, 0.0F, 0.0F);
        mer.addFreshEntity(bison);
        Hote.ticks(5);
        assertSame(mer, bison.level());
        assertFalse(bison.isRemoved(), "the cancelled departure keeps it in the Mer");
        // Dropped to y -40, past -32, where the fall-out happens despite the cancelled Depart.
        bison.moveTo(bison.getX(), -40, bison.getZ());
        Hote.ticks(3);
        assertTrue(bison.isRemoved(), "below y -32 it falls out anyway");
        // Removes any bisons that fell out into the overworld around the core.
        Hote.monde().getEntitiesOfClass(BisonDeBrume.class, new AABB(X - 20, -100, Z - 20, X + 20, 400, Z + 20), b -> true)
            .forEach(BisonDeBrume::discard);
    }
}
