/*
 * A world-generation feature and a chunk-load listener that both turn the deterministic cloud plan
 * of a chunk into blocks. The plan is rebuilt from the world seed, the dimension's geysers and the
 * chunk bounds, so every caller gets the same plan for the same chunk. poserLePlan writes cloud
 * and island columns, shells under islands, plates and the land portal. place then runs a second
 * pass for trees and flora, the hamlet and soil decoration. The chunk data flags RESEAU, FLORE and
 * HAMEAU record which steps are done, so the chunk-load path skips work already done on that
 * chunk.
 */
package com.fentetia.karman.dimension;

import com.mojang.serialization.Codec;
import com.fentetia.karman.bois.PalmierDesNues;
import com.fentetia.karman.bois.PalmiersSemes;
import com.fentetia.karman.bois.SauleDePluie;
import com.fentetia.karman.coquillage.CoquillageBlock;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.nuage.NuageColoreBlock;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.plante.FloreDesNuees;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Feature qui dessine le réseau de nuages du plan dans chaque chunk, puis y
 * sème la flore, le hameau et le sol des îles. La pose est marquée dans le
 * chunk via {@code PalmiersSemes} pour que {@link #verifier} ne la refasse pas.
 */
public class ReseauDeNuagesFeature extends Feature<NoneFeatureConfiguration> {

    public ReseauDeNuagesFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Returns false without writing anything or setting any flag when the plan is empty. Otherwise
     * it returns true, even if some seeding steps threw.
     */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> contexte) {
        WorldGenLevel niveau = contexte.level();
        ChunkPos ici = new ChunkPos(contexte.origin());
        // The plan depends only on the seed, the geysers and the chunk's block rectangle. That is
        // why verifier, completerLesHameaux and reparerLaTerre can rebuild the identical plan
        // later.
        ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                ici.getMinBlockX(), ici.getMinBlockZ(), ici.getMaxBlockX(), ici.getMaxBlockZ());
        if (plan.vide()) return false;
        ChunkAccess chunk = niveau.getChunk(ici.x, ici.z);
        // All cloud and island blocks are written before the seeding loop below, which recomputes
        // the same columns. sol is null when the plan has no land.
        SolDesNues sol = poserLePlan(niveau, chunk, plan, ici);

        // Second passage sur les colonnes : arbres et flore sur le dessus des îles.
        var tranches = new ReseauDeNuages.Tranches();
        // These buffers are reused for every column and refilled by plan.colonne. terres is only
        // allocated when the plan has land; otherwise colonne receives null.
        var iles = new ReseauDeNuages.Tranches();
        var terres = plan.aDeLaTerre() ? new ReseauDeNuages.Terres() : null;
        // plafond is the highest buildable y, one below the exclusive build limit.
        int plancher = niveau.getMinBuildHeight(), plafond = niveau.getMaxBuildHeight() - 1;
        for (int x = ici.getMinBlockX(); x <= ici.getMaxBlockX(); x++) {
            for (int z = ici.getMinBlockZ(); z <= ici.getMaxBlockZ(); z++) {
                plan.colonne(x, z, tranches, iles, terres);
                // Each seeding step catches RuntimeException on its own, so a failing palm only
                // skips the palm for this column and the loop goes on.
                try { PalmierDesNues.semer(niveau, plan, x, z, iles, niveau.getSeed(),
                        plancher, plafond); } catch (RuntimeException ignorée) {}
                // The willow and the flora share one try block, so a willow failure also skips the
                // flora for that column.
                try {
                    SauleDePluie.semer(niveau, plan, x, z, iles, niveau.getSeed(), plancher, plafond);
                    int surface = Integer.MIN_VALUE;
                    // surface is the highest island top in the column, for example 95 for islands
                    // topping at 70 and 95. With no islands it stays Integer.MIN_VALUE, which
                    // fails the plancher test, so no flora is sown.
                    for (int i = 0; i < iles.nombre(); i++) surface = Math.max(surface, iles.haut(i));
                    if (surface >= plancher && surface < plafond)
                        FloreDesNuees.semer(niveau, x, surface, z, niveau.getSeed());
                } catch (RuntimeException ignorée) {}
            }
        }

        // FLORE is set once, after every column, whatever failed inside the loop.
        chunk.setData(PalmiersSemes.FLORE.get(), true);

        // Le hameau, une seule fois par chunk ; une erreur de pose n'empêche pas la marque.
        try {
            VillageDesNues.poser(niveau, chunk, plan, ici);
        } catch (RuntimeException ignorée) {}
        // The flag is set even when poser threw, so completerLesHameaux will not retry this chunk.
        chunk.setData(PalmiersSemes.HAMEAU.get(), true);

        // Soil decoration only happens when the plan has land, and it runs last, with the
        // generator and random from the placement context.
        if (sol != null) {
            try {
                sol.decorer(contexte.chunkGenerator(), contexte.random());
            } catch (RuntimeException ignorée) {}
        }
        return true;
    }

    /** Pose le hameau d'un chunk chargé qui n'est pas encore marqué. */
    private static void completerLesHameaux(ServerLevel niveau, net.minecraft.world.level.chunk.LevelChunk chunk) {
        // Boolean.TRUE.equals is also false for a null value, so an unset flag counts as not done.
        if (Boolean.TRUE.equals(chunk.getData(PalmiersSemes.HAMEAU.get()))) return;
        ChunkPos ici = chunk.getPos();
        ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                ici.getMinBlockX(), ici.getMinBlockZ(), ici.getMaxBlockX(), ici.getMaxBlockZ());
        // A failed hamlet is swallowed and still marked as done on the next line.
        try { VillageDesNues.poser(niveau, chunk, plan, ici); } catch (RuntimeException ignorée) {}
        chunk.setData(PalmiersSemes.HAMEAU.get(), true);
    }

    /**
     * Écoute de {@code ChunkEvent.Load} côté serveur : dans la dimension, pose
     * le portail, puis le réseau sur un chunk encore vide et non marqué par
     * {@code PalmiersSemes.RESEAU}, puis le hameau sur ses îles.
     */
    public static void verifier(net.neoforged.neoforge.event.level.ChunkEvent.Load event) {
        // Only server levels are handled; client-side loads return at once.
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel niveau)) return;
        boolean karman = niveau.dimension().equals(MerDeKarman.NIVEAU);

        if (karman && event.getChunk() instanceof net.minecraft.world.level.chunk.LevelChunk chunk) {
            // The portal is attempted on every load of a full chunk in this dimension, before the
            // RESEAU check, so it also runs on chunks that are already marked.
            PortailDeLaTerre.poserSiCharge(niveau, chunk);

            // For an already-marked chunk, only the hamlet may still be missing.
            if (Boolean.TRUE.equals(chunk.getData(PalmiersSemes.RESEAU.get()))) { completerLesHameaux(niveau, chunk); return; }
            // Un chunk déjà bâti est seulement marqué.
            if (!queDeLAir(chunk)) { chunk.setData(PalmiersSemes.RESEAU.get(), true); completerLesHameaux(niveau, chunk); return; }

            // Reached only for an unmarked chunk whose sections are all air. The plan is written
            // straight into the loaded chunk.
            ChunkPos ici = chunk.getPos();
            ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(),
                    GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                    ici.getMinBlockX(), ici.getMinBlockZ(), ici.getMaxBlockX(), ici.getMaxBlockZ());
            // The soil returned by poserLePlan is dropped here, so this path does no soil
            // decoration and no tree or flora pass.
            if (!plan.vide()) poserLePlan(niveau, chunk, plan, ici);
            // The flag is set even for an empty plan, so later loads skip the section scan.
            chunk.setData(PalmiersSemes.RESEAU.get(), true);
            completerLesHameaux(niveau, chunk);
            return;
        }
    }

    /** Repose le plan si la terre attendue manque entièrement dans le chunk. */
    private static void reparerLaTerre(ServerLevel niveau, LevelChunk chunk) {
        // Returns early when the plan has no land, or when the land does not touch this chunk's
        // block rectangle.
        ChunkPos ici = chunk.getPos();
        ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                ici.getMinBlockX(), ici.getMinBlockZ(), ici.getMaxBlockX(), ici.getMaxBlockZ());
        if (plan.terre() == null
                || !plan.terre().touche(ici.getMinBlockX(), ici.getMinBlockZ(), ici.getMaxBlockX(), ici.getMaxBlockZ())) return;
        // Échantillonnage d'une colonne sur quatre dans chaque direction.
        int attendus = 0, presents = 0;
        // The step of 4 samples x and z at offsets 0, 4, 8 and 12, so at most 16 columns are
        // checked.
        for (int x = ici.getMinBlockX(); x <= ici.getMaxBlockX(); x += 4) {
            for (int z = ici.getMinBlockZ(); z <= ici.getMaxBlockZ(); z += 4) {
                int sol = plan.dessusDeTerre(x, z);
                // Integer.MIN_VALUE marks a column with no land top in the plan.
                if (sol == Integer.MIN_VALUE) continue;
                attendus++;
                // A column counts as present when the block at the expected land top is anything
                // but air, cloud, solid cloud or colored cloud.
                if (!sansTerre(chunk.getBlockState(new BlockPos(x, sol, z)))) presents++;
            }
        }
        // The whole plan is rewritten only when at least 4 sampled columns expect land and none
        // has it. For example, 6 expected and 0 present triggers it, while 6 expected and 1
        // present does nothing.
        if (attendus >= 4 && presents <= 0) {
            try { poserLePlan(niveau, chunk, plan, ici); } catch (RuntimeException ignorée) {}
        }
    }

    private static boolean sansTerre(BlockState etat) {
        return etat.isAir() || etat.is(NuageFluids.BLOC.get()) || etat.is(NuageFluids.SOLIDE.get())
                || etat.getBlock() instanceof NuageColoreBlock;
    }

    /** Nombre maximal de tranches retenues par colonne. */
    private static final int TRANCHES = 8;
    /**
     * Order matters: semerLesPlaques XORs each side's ordinal into the draw, giving each side its
     * own height.
     */
    private static final Direction[] COTES =
            { Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST };

    /** Pose les nuages et les îles du plan dans le chunk, sème les coquillages
     *  et les plaques, puis le portail de la terre. Rend le sol à décorer, ou
     *  {@code null} si le plan n'a pas de terre. */
    private static SolDesNues poserLePlan(WorldGenLevel niveau, ChunkAccess chunk,
                                           ReseauDeNuages.Plan plan, ChunkPos ici) {
        // Cloud slices use the cloud fluid block; island slices use the solid cloud block.
        BlockState nuage = NuageFluids.BLOC.get().defaultBlockState();
        BlockState solide = NuageFluids.SOLIDE.get().defaultBlockState();
        var tranches = new ReseauDeNuages.Tranches();
        var iles = new ReseauDeNuages.Tranches();
        var terres = plan.aDeLaTerre() ? new ReseauDeNuages.Terres() : null;
        SolDesNues sol = terres != null
                ? new SolDesNues(niveau, chunk, plan, ici.getMinBlockX(), ici.getMinBlockZ())
                : null;

        // Relevé des tranches de chaque colonne, relu ensuite pour les plaques.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int plancher = niveau.getMinBuildHeight(), plafond = niveau.getMaxBuildHeight() - 1;
        int minX = ici.getMinBlockX(), minZ = ici.getMinBlockZ();
        // Flat survey of the 256 columns. Column i owns slots i*TRANCHES to i*TRANCHES+7, and nMer
        // and nIle hold how many slots are filled.
        int[] nMer = new int[256], nIle = new int[256];
        int[] merBas = new int[256 * TRANCHES], merHaut = new int[256 * TRANCHES];
        int[] ileBas = new int[256 * TRANCHES], ileHaut = new int[256 * TRANCHES];

        for (int x = ici.getMinBlockX(); x <= ici.getMaxBlockX(); x++) {
            for (int z = ici.getMinBlockZ(); z <= ici.getMaxBlockZ(); z++) {
                plan.colonne(x, z, tranches, iles, terres);
                // For example, x = minX+3 and z = minZ+2 give i = 3 + 2*16 = 35, which uses slots
                // 280 to 287.
                int i = x - minX + (z - minZ) * 16;
                nMer[i] = copier(tranches, merBas, merHaut, i);
                nIle[i] = copier(iles, ileBas, ileHaut, i);
                poser(chunk, pos, x, z, tranches, nuage, plancher, plafond);
                // Islands are written after clouds, so where a cloud slice and an island slice
                // overlap, the solid island block wins.
                poser(chunk, pos, x, z, iles, solide, plancher, plafond);
                // This runs after the island is placed, so a shell only lands where cloud still
                // fills the block right under an island.
                semer(chunk, pos, x, z, iles, plancher, niveau.getSeed());
                if (sol != null) sol.poser(x, z, terres);
            }
        }

        // Plates run after every column is surveyed, so neighbours inside the chunk can be read
        // from the arrays.
        semerLesPlaques(chunk, plan, ici, nMer, nIle, merBas, merHaut, ileBas, ileHaut, plancher, plafond, niveau.getSeed());

        // The portal is only placed when the plan has land.
        if (plan.terre() != null) PortailDeLaTerre.poser(chunk, plan.terre(), niveau.getLevel());

        return sol;
    }

    /** Sème un coquillage tourné vers le bas dans le nuage juste sous chaque île. */
    private static boolean semer(ChunkAccess chunk, BlockPos.MutableBlockPos pos, int x, int z,
                               ReseauDeNuages.Tranches iles, int min, long graine) {
        boolean pose = false;
        for (int i = 0; i < iles.nombre(); i++) {
            // Juste sous le bas de l'île.
            int y = iles.bas(i) - 1;
            // Skips islands whose underside is below the world floor or is not cloud, such as air
            // or another island.
            if (y < min || chunk.getBlockState(pos.set(x, y, z)).getBlock() != NuageFluids.BLOC.get()) continue;
            // y is part of the hash, so each island in a column gets its own draw.
            long tirage = melanger(graine, x, y, z);
            // Bits 16 and 17 give the rotation, from 0 to 3.
            int tour = (int) ((tirage >>> 16) & 3);
            CoquillageBlock mythique = mythique(tirage);
            if (mythique != null) {
                chunk.setBlockState(pos, mythique.defaultBlockState()
                        .setValue(CoquillageBlock.FACING, Direction.DOWN)
                        .setValue(CoquillageBlock.TOUR, tour)
                        .setValue(CoquillageBlock.NUAGE, true), false);
                pose = true;
            } else if ((tirage & 0x2F) == 0) {
                // Bits from 8 upward pick the shell. floorMod keeps the index between 0 and size-1
                // even for a negative int.
                var bloc = Coquillages.TOUS.get(Math.floorMod((int) (tirage >>> 8), Coquillages.TOUS.size())).get();
                chunk.setBlockState(pos, bloc.defaultBlockState()
                        .setValue(CoquillageBlock.FACING, Direction.DOWN)
                        .setValue(CoquillageBlock.TOUR, tour)
                        .setValue(CoquillageBlock.NUAGE, true), false);
                pose = true;
            }
        }
        return pose;
    }

    /** Copie au plus {@link #TRANCHES} tranches d'une colonne dans le relevé du
     *  chunk ; rend le nombre copié. */
    private static int copier(ReseauDeNuages.Tranches source, int[] bas, int[] haut, int i) {
        // Slices beyond TRANCHES are dropped, so the plate logic never sees more than 8 per
        // column.
        int n = Math.min(source.nombre(), TRANCHES), o = i * TRANCHES;
        for (int k = 0; k < n; k++) {
            bas[o + k] = source.bas(k);
            haut[o + k] = source.haut(k);
        }
        return n;
    }

    /** Pose, sur environ une colonne de nuage sur douze, une plaque contre une
     *  île voisine, à une hauteur que le nuage et l'île partagent. */
    private static void semerLesPlaques(ChunkAccess chunk, ReseauDeNuages.Plan plan, ChunkPos ici,
                                        int[] nMer, int[] nIle, int[] merBas, int[] merHaut,
                                        int[] ileBas, int[] ileHaut, int min, int max, long graine) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        var t = new ReseauDeNuages.Tranches();
        var tIle = new ReseauDeNuages.Tranches();
        int[] vBas = new int[TRANCHES], vHaut = new int[TRANCHES];
        Direction[] sens = new Direction[4];
        int[] hauts = new int[4];
        int minX = ici.getMinBlockX(), minZ = ici.getMinBlockZ();
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int creux = lx + lz * 16;
                // Columns without cloud cannot hold a plate.
                if (nMer[creux] == 0) continue;
                int cx = minX + lx, cz = minZ + lz;
                // With y fixed at 3, each column gets one draw for plates, separate from its shell
                // draws.
                long tirage = melanger(graine, cx, 3, cz);
                // floorMod by 12 keeps about one cloud column in twelve.
                if (Math.floorMod(tirage, 12) != 0) continue;
                int comptes = 0;
                for (Direction cote : COTES) {
                    int nx = lx + cote.getStepX(), nz = lz + cote.getStepZ();
                    int numIles;
                    // In-chunk neighbours come from the survey. Outside the chunk, the neighbour
                    // column is recomputed from the plan with null terres.
                    if (nx >= 0 && nx < 16 && nz >= 0 && nz < 16) {
                        // Voisin dans le chunk : lu dans le relevé.
                        int index = nx + nz * 16;
                        numIles = nIle[index];
                        if (numIles == 0) continue;
                        System.arraycopy(ileBas, index * TRANCHES, vBas, 0, numIles);
                        System.arraycopy(ileHaut, index * TRANCHES, vHaut, 0, numIles);
                    } else {
                        // Voisin hors du chunk : sa colonne est redemandée au plan.
                        plan.colonne(cx + cote.getStepX(), cz + cote.getStepZ(), t, tIle, null);
                        numIles = Math.min(tIle.nombre(), TRANCHES);
                        if (numIles == 0) continue;
                        for (int i = 0; i < numIles; i++) {
                            vBas[i] = tIle.bas(i);
                            vHaut[i] = tIle.haut(i);
                        }
                    }
                    // The result is Integer.MIN_VALUE when the cloud and the neighbour island
                    // share no height; the range check below rejects it along with heights outside
                    // the world.
                    int y = choisirY(tirage ^ cote.ordinal(), merBas, merHaut, nMer[creux], creux, vBas, vHaut, numIles);
                    if (y < min || y > max) continue;
                    sens[comptes] = cote;
                    hauts[comptes++] = y;
                }
                if (comptes == 0) continue;
                // Bits from 17 upward pick one of the sides that had a valid height.
                int c = Math.floorMod(tirage >>> 17, comptes);
                pos.set(cx, hauts[c], cz);
                // The plate is only placed if the block is still plain cloud.
                if (chunk.getBlockState(pos).getBlock() != NuageFluids.BLOC.get()) continue;
                // FACING points away from the chosen neighbour island.
                chunk.setBlockState(pos, Coquillages.PLAQUE.get().defaultBlockState()
                        .setValue(CoquillageBlock.FACING, sens[c].getOpposite())
                        .setValue(CoquillageBlock.TOUR, (int) ((tirage >>> 8) & 3))
                        .setValue(CoquillageBlock.NUAGE, true), false);
            }
        }
    }

    /** Tire une hauteur dans l'intersection des tranches de nuage de la colonne
     *  et des tranches de l'île voisine ; {@code Integer.MIN_VALUE} si elle est vide. */
    private static int choisirY(long tirage, int[] merBas, int[] merHaut, int numEau,
                                int creuxEau, int[] vBas, int[] vHaut, int numNuage) {
        // The first pass sums the lengths of every overlap between a cloud slice and a neighbour
        // island slice.
        int total = 0;
        for (int e = 0; e < numEau; e++)
            for (int n = 0; n < numNuage; n++) {
                int lo = Math.max(merBas[creuxEau * TRANCHES + e], vBas[n]);
                int hi = Math.min(merHaut[creuxEau * TRANCHES + e], vHaut[n]);
                if (hi >= lo) total += hi - lo + 1;
            }
        if (total <= 0) return Integer.MIN_VALUE;
        // remainderUnsigned keeps t in [0, total) even when the draw is negative.
        int t = (int) Long.remainderUnsigned(tirage >>> 5, total);
        // The second pass walks the same overlaps, subtracting their lengths until t falls inside
        // one. For example, cloud 60..70 against islands 65..68 and 69..80 gives overlaps of
        // length 4 and 2, total 6. With t = 5, the first overlap leaves t = 1, and the result is
        // 69 + 1 = 70.
        for (int e = 0; e < numEau; e++)
            for (int n = 0; n < numNuage; n++) {
                int lo = Math.max(merBas[creuxEau * TRANCHES + e], vBas[n]);
                int hi = Math.min(merHaut[creuxEau * TRANCHES + e], vHaut[n]);
                int d = hi - lo + 1;
                if (d <= 0) continue;
                if (t < d) return lo + t;
                t -= d;
            }
        return Integer.MIN_VALUE;
    }

    /** Coquillage rare tiré des bits bas du tirage, ou {@code null}. */
    private static CoquillageBlock mythique(long tirage) {
        // The 12 low bits equal to 2 give about 1 in 4096. After that, low 9-bit values 0, 1, 3
        // and 4 each give about 1 in 512.
        if ((tirage & 0xFFFL) == 2) return Coquillages.MAUVE.get();
        return switch ((int) (tirage & 0x1FF)) {
            case 0 -> Coquillages.MYTHIQUE.get();
            case 1 -> Coquillages.BRAISE.get();
            case 3 -> Coquillages.CERVEAU.get();
            case 4 -> Coquillages.LUEUR.get();
            default -> null;
        };
    }

    /** Hachage déterministe d'une position et de la graine du monde. */
    private static long melanger(long graine, int x, int y, int z) {
        // Coordinates are mixed with the seed, then passed through the SplitMix64 finalizer. The
        // same seed and position always give the same value, so rerunning placement reproduces the
        // same shells and plates.
        long h = graine + x * 73428767L + z * 912931L + y * 374761393L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }

    /**
     * Writes every y of each slice, clamped to [min, max]; a slice lying entirely outside writes
     * nothing. Returns whether any block was written.
     */
    private static boolean poser(ChunkAccess chunk, BlockPos.MutableBlockPos pos,
                                  int x, int z, ReseauDeNuages.Tranches tranches,
                                  BlockState bloc, int min, int max) {
        boolean pose = false;
        for (int i = 0; i < tranches.nombre(); i++) {
            // Chaque tranche est bornée aux hauteurs du monde.
            int sommet = Math.min(max, tranches.haut(i));
            for (int y = Math.max(min, tranches.bas(i)); y <= sommet; y++) {
                chunk.setBlockState(pos.set(x, y, z), bloc, false);
                pose = true;
            }
        }
        return pose;
    }

    /**
     * True only when every section holds only air. verifier treats such a chunk as not yet built.
     */
    private static boolean queDeLAir(net.minecraft.world.level.chunk.LevelChunk chunk) {
        for (LevelChunkSection section : chunk.getSections())
            if (!section.hasOnlyAir()) return false;
        return true;
    }
}
