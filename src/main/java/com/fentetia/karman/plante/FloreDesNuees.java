/*
 * Picks at most one plant for each column whose top block is cloud solid ground, from a hash of
 * the world seed and the coordinates, so a column always gets the same result. Columns next to
 * cloud liquid get only cane. Other columns get moss carpet inside patches from a smoothed value
 * noise, or rarely a berry bush or a mushroom. rattraperAutour walks loaded chunks near players,
 * skips chunks already flagged or with an unloaded neighbour, plants through rattraper and sets
 * the flag, handling at most two chunks per call.
 */
package com.fentetia.karman.plante;

import com.fentetia.karman.bois.PalmiersSemes;
import com.fentetia.karman.bois.SauleDePluie;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Sème la flore des Nuées sur le sol solide : cannes de brume au rivage,
 * tapis de mousse par plaques, buissons de rosée et champignons çà et là.
 * Le tirage ne dépend que de la graine et de la colonne ; les tronçons déjà
 * générés sont rattrapés autour des joueurs.
 */
public final class FloreDesNuees {

    /**
     * Salt XORed into the seed so the flora draw differs from the noise corners, which use another
     * constant with the same hash.
     */
    private static final long SEL = 0xF10E5EL;

    /** Nombre maximal de tronçons rattrapés par passe. */
    private static final int PAR_PASSE = 2;

    private FloreDesNuees() {
    }

    /**
     * surface is the y of the ground block itself; the plant goes one above. Nothing happens
     * unless that block is cloud solid and the block above it is air.
     */
    public static void semer(LevelAccessor niveau, int x, int surface, int z, long graine) {
        BlockPos sol = new BlockPos(x, surface, z);
        if (!niveau.getBlockState(sol).is(NuageFluids.SOLIDE.get())) {
            return;
        }
        BlockPos dessus = sol.above();
        if (!niveau.getBlockState(dessus).isAir()) {
            return;
        }
        // One 64-bit draw supplies separate bit fields: bits 0-1 decide cane, bits from 8 up the
        // cane height, bits 12-21 the flora choice and bits from 24 up the bush age.
        long tirage = melanger(graine ^ SEL, x, surface, z);

        if (rivage(niveau, sol)) {
            // Two low bits at zero give cane to one shore column in four; a shore column never
            // gets other flora because of the return below.
            if ((tirage & 3) == 0) {
                // Height is 1 to 3, and stacking stops at the first block that is not air.
                int hauteur = 1 + (int) Long.remainderUnsigned(tirage >>> 8, 3);
                BlockState canne = PlantesDesNuees.CANNE.get().defaultBlockState();
                for (int i = 0; i < hauteur && niveau.getBlockState(dessus.above(i)).isAir(); i++) {
                    niveau.setBlock(dessus.above(i), canne, Block.UPDATE_CLIENTS);
                }
            }
            return;
        }

        // A 10-bit value from 0 to 1023. Inside a patch (noise above 0.7), values under 560 give
        // moss, about 55%. Elsewhere, under 7 gives a bush (7 in 1024) and 7 to 9 a mushroom (3 in
        // 1024).
        int tirageFlore = (int) (tirage >>> 12 & 0x3FF);
        if (tache(graine, x, z) > 0.7 && tirageFlore < 560) {
            niveau.setBlock(dessus, PlantesDesNuees.TAPIS_DE_MOUSSE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        } else if (tirageFlore < 7) {
            // Age is 1 to 3, never 0.
            int age = 1 + (int) Long.remainderUnsigned(tirage >>> 24, 3);
            niveau.setBlock(dessus, PlantesDesNuees.BUISSON_DE_ROSEE.get().defaultBlockState()
                    .setValue(SweetBerryBushBlock.AGE, age), Block.UPDATE_CLIENTS);
        } else if (tirageFlore < 10) {
            niveau.setBlock(dessus, PlantesDesNuees.CHAMPIGNON.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static boolean rivage(LevelAccessor niveau, BlockPos sol) {
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (niveau.getBlockState(sol.relative(face)).is(NuageFluids.BLOC.get())) {
                return true;
            }
        }
        return false;
    }

    /** Plaques de mousse : bruit de valeur lissé sur une grille de sept blocs. */
    private static double tache(long graine, int x, int z) {
        // The grid cell is seven blocks wide. Corners hold values in [0,1), and smoothstep weights
        // blend them. Example: x = 10 gives gx ≈ 1.43, x0 = 1 and fx ≈ 0.43, so u ≈ 0.185 × 2.14 ≈
        // 0.40.
        double gx = x / 7.0;
        double gz = z / 7.0;
        int x0 = net.minecraft.util.Mth.floor(gx);
        int z0 = net.minecraft.util.Mth.floor(gz);
        double fx = gx - x0;
        double fz = gz - z0;
        double u = fx * fx * (3 - 2 * fx);
        double v = fz * fz * (3 - 2 * fz);
        double a = coin(graine, x0, z0);
        double b = coin(graine, x0 + 1, z0);
        double c = coin(graine, x0, z0 + 1);
        double d = coin(graine, x0 + 1, z0 + 1);
        return net.minecraft.util.Mth.lerp(v, net.minecraft.util.Mth.lerp(u, a, b), net.minecraft.util.Mth.lerp(u, c, d));
    }

    private static double coin(long graine, int i, int j) {
        // The top 53 bits times 2^-53 give a double in [0,1). Corners are hashed with y = 0.
        return (melanger(graine ^ 0x1D30BD62L, i, 0, j) >>> 11) * 0x1.0p-53;
    }

    /** Sème la flore des tronçons chargés autour des joueurs qui ne l'ont pas encore reçue, quelques-uns par passe. */
    public static void rattraperAutour(ServerLevel niveau) {
        // The counter is shared across all players, so one call handles at most PAR_PASSE chunks
        // in total, and later players in the list may get none.
        int faits = 0;
        for (var joueur : niveau.players()) {
            int cx = joueur.chunkPosition().x;
            int cz = joueur.chunkPosition().z;
            // A 9×9 square of chunks centred on the player's chunk.
            for (int dz = -4; dz <= 4 && faits < PAR_PASSE; dz++) {
                for (int dx = -4; dx <= 4 && faits < PAR_PASSE; dx++) {
                    LevelChunk chunk = niveau.getChunkSource().getChunkNow(cx + dx, cz + dz);
                    // getChunkNow does not load chunks. Requiring all eight neighbours as well
                    // means reads just past the chunk edge, such as rivage on border columns, fall
                    // in loaded chunks.
                    if (chunk == null || Boolean.TRUE.equals(chunk.getData(PalmiersSemes.FLORE.get()))
                            || !voisinsCharges(niveau, chunk.getPos().x, chunk.getPos().z)) {
                        continue;
                    }
                    rattraper(niveau, chunk);
                    // The flag is set even when rattraper planted nothing, so a chunk with an
                    // empty plan is never retried.
                    chunk.setData(PalmiersSemes.FLORE.get(), true);
                    faits++;
                }
            }
        }
    }

    private static boolean voisinsCharges(ServerLevel niveau, int x, int z) {
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (niveau.getChunkSource().getChunkNow(x + dx, z + dz) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void rattraper(ServerLevel niveau, LevelChunk chunk) {
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        var plan = ReseauDeNuages.plan(niveau.getSeed(), GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                minX, minZ, minX + 15, minZ + 15);
        if (plan.vide()) {
            return;
        }
        long graine = niveau.getSeed();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                // Each column is planted only where its heightmap top is cloud solid ground, with
                // room below the build limit.
                int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (y > niveau.getMinBuildHeight() && y + 13 < niveau.getMaxBuildHeight()
                        && niveau.getBlockState(new BlockPos(x, y, z)).is(NuageFluids.SOLIDE.get())) {
                    // Willow siting runs first; semer then plants only where the space above the
                    // ground is still air.
                    SauleDePluie.semerSurSite(niveau, plan, x, y, z, graine);
                    semer(niveau, x, y, z, graine);
                }
            }
        }
    }

    private static long melanger(long graine, int x, int y, int z) {
        // Coordinates are weighted by distinct constants, then xor-shift and multiply rounds
        // spread every input bit across the result.
        long h = graine + x * 73428767L + z * 912931L + y * 374761393L;
        h = (h ^ (h >>> 30)) * -4658895280553007687L;
        h = (h ^ (h >>> 27)) * -7723592293110705685L;
        return h ^ (h >>> 31);
    }
}
