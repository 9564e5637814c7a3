package com.fentetia.karman.dimension;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.bison.BisonDeBrume;
import com.fentetia.karman.ocelot.OcelotDesNues;
import com.fentetia.karman.panda.PandaDesNues;
import com.fentetia.karman.perroquet.PerroquetDesNues;
import com.fentetia.karman.poisson.AlcyonDesNues;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J30-J33: server ticks with the player standing in the Mer bring its creatures. */
class PeuplementDeLaMerTest {

    private static ServerLevel mer() {
        return Hote.mer();
    }

    private static GeysersDuMonde geysers() {
        return GeysersDuMonde.de(mer().registryAccess(), mer().dimensionType());
    }

    /**
     * y 0 is only a placeholder. poser replaces it with the heightmap top.
     */
    private static BlockPos terre() {
        ReseauDeNuages.TerreReperee terre = ReseauDeNuages.reperer(mer().getSeed(), geysers()).orElseThrow();
        return new BlockPos(terre.x(), 0, terre.z());
    }

    /** The player on the square of the hamlet nearest the land: an island of solid cloud. */
    private static ServerPlayer surLIle() {
        BlockPos cloche = VillageDesNues.plusProche(mer().getSeed(), geysers(), terre().getX(), terre().getZ()).orElseThrow();
        // Three blocks east of the bell, so the player does not stand on it.
        return poser(cloche.east(3));
    }

    private static ServerPlayer poser(BlockPos pos) {
        mer().getChunk(pos);
        // MOTION_BLOCKING gives the first y above the top motion-blocking block, so the player
        // stands on the surface. The chunk is loaded first so the heightmap exists.
        int y = mer().getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(mer(), pos.getX() + 0.5, y, pos.getZ() + 0.5, 0.0F, 0.0F);
        return joueur;
    }

    /** Ticks by periods until the test holds (at most the given number of periods). */
    private static boolean attendre(int periode, int fois, java.util.function.BooleanSupplier test) {
        // The test is checked before each period and the loop stops as soon as it holds. The wait
        // is at most periode * fois ticks, and the result is a last check. With fois 1 there is a
        // single period.
        for (int i = 0; i < fois && !test.getAsBoolean(); i++) Hote.ticks(periode);
        return test.getAsBoolean();
    }

    private static <T extends Entity> List<T> autour(Class<T> type, double rayon) {
        // The vertical reach stays 48 whatever the radius. Dead entities are left out.
        return mer().getEntitiesOfClass(type, Hote.joueur().getBoundingBox().inflate(rayon, 48, rayon), Entity::isAlive);
    }

    @AfterEach
    void oter() {
        // Removes every mob in the box except hamlet habitants, so each test counts only the
        // creatures its own ticks brought.
        for (Entity bete : mer().getEntities((Entity) null, new AABB(-30000, -64, -30000, 30000, 640, 30000), e -> e instanceof Mob)) {
            if (!(bete instanceof com.fentetia.karman.habitant.HabitantDesNues)) bete.discard();
        }
    }

    @AfterAll
    static void rentrer() {
        BlockPos spawn = Hote.monde().getSharedSpawnPos();
        Hote.joueur().teleportTo(Hote.monde(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
    }

    @Test
    void j30_betesDesNuages() {
        ServerPlayer joueur = surLIle();
        // The first kind short is the bison: a herd of 2-3 on the solid cloud, 16 blocks away or more.
        assertTrue(attendre(160, 1, () -> autour(BisonDeBrume.class, 72).size() >= 2), "a bison herd");
        for (BisonDeBrume bison : autour(BisonDeBrume.class, 72)) {
            // 12 * 12 = 144 squared blocks, looser than the 16 stated above, so a bison that has
            // stepped toward the player still passes.
            assertTrue(bison.distanceToSqr(joueur) >= 12 * 12, "away from the player");
        }
    }

    @Test
    void j31_chasseursDeLIle() {
        ServerPlayer joueur = poser(terre());
        assertTrue(ApparitionsDeLaTerre.surLIle(mer(), joueur.blockPosition()));
        assertTrue(attendre(300, 3, () -> !autour(PerroquetDesNues.class, 64).isEmpty()
            || !autour(PandaDesNues.class, 64).isEmpty() || !autour(OcelotDesNues.class, 64).isEmpty()), "a hunter on the land");
    }

    @Test
    void j32_visitesDeLaNuit() {
        surLIle();
        // Day time 0 is morning and 14000 is night in the standard day cycle.
        mer().setDayTime(0);
        Hote.ticks(320);
        assertTrue(autour(EnderMan.class, 72).isEmpty() && autour(Breeze.class, 72).isEmpty(), "none by day");
        mer().setDayTime(14000);
        // One chance in five per 160 ticks: an enderman (cap 2) or a breeze (cap 1) on the cloud.
        assertTrue(attendre(160, 40, () -> !autour(EnderMan.class, 72).isEmpty() || !autour(Breeze.class, 72).isEmpty()), "a night visitor");
    }

    @Test
    void j33_alcyons() {
        // Welcome points lie where the geysers bring players: stand where the first region's geyser lands them.
        double[] bouche = geysers().autour(mer().getSeed(), 1, 1, 0).get(0);
        ServerPlayer joueur = poser(ReseauDeNuages.atterrissage(mer().getSeed(), geysers(), bouche[0], bouche[1]));
        List<BlockPos> accueils = ReseauDeNuages.accueilsAutour(mer().getSeed(), geysers(), joueur.getX(), joueur.getZ(), 2);
        assertFalse(accueils.isEmpty());
        AABB tout = new AABB(-30000, -64, -30000, 30000, 640, 30000);
        // Alcyons are counted anywhere in the box, since they are born around welcome points
        // rather than beside the player.
        assertTrue(attendre(120, 1, () -> mer().getEntitiesOfClass(AlcyonDesNues.class, tout).size() >= 3), "3 or 4 alcyons");
        for (AlcyonDesNues alcyon : mer().getEntitiesOfClass(AlcyonDesNues.class, tout)) {
            // Born 12-28 blocks around a welcome point (it may have flown a little since).
            assertTrue(accueils.stream().anyMatch(a -> Math.hypot(alcyon.getX() - a.getX(), alcyon.getZ() - a.getZ()) < 60), "near a welcome point");
        }
    }
}
