package com.fentetia.karman.bois;

import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.coquillage.CoquillageBlock;
import com.fentetia.karman.coquillage.CoquillageTranchantBlock;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.dimension.VillageDesNues;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.plante.NoixDeNuee;
import com.fentetia.karman.plante.PlantesDesNuees;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Le palmier des Nues : un tronc qui s'incline d'une case à deux reprises, une
 * couronne de palmes, des racines qui plongent dans le nuage ou vers la mer.
 *
 * <p>Les sites des palmiers suivent une spirale dorée déterministe ({@link #surLaSpirale}),
 * filtrée par un quota par île ({@link #estSite}). Les chunks déjà générés sont
 * repris autour des joueurs ({@link #repartirAutour}).
 */
public final class PalmierDesNues {

    /**
     * Tallest trunk is 8 (7 + nextInt(2)); callers reserve HAUTEUR_MAX + 3 above the ground so the
     * crown, which reaches two blocks above the top log, stays inside the build limit.
     */
    public static final int HAUTEUR_MAX = 9;

    private PalmierDesNues() {}

    /**
     * Vrai si les {@code hauteur} blocs à partir du tronc sont libres ; la pousse
     * elle-même, au pied, compte comme libre.
     */
    public static boolean colonneLibre(BlockGetter niveau, BlockPos tronc, int hauteur) {
        // Starting at i = 0 lets the sapling itself sit in the checked column; every block above
        // it must be air or replaceable.
        for (int i = 0; i < hauteur; i++) {
            BlockState etat = niveau.getBlockState(tronc.above(i));
            if (i == 0 && etat.is(BoisDesNues.POUSSE.get())) continue;
            if (!remplacable(etat)) return false;
        }
        return true;
    }

    /** Pousse un palmier enraciné sur le bloc de pousse. Vrai si ça a tenu debout. */
    public static boolean pousser(LevelAccessor niveau, BlockPos tronc, RandomSource hasard) {
        // Height is 7 or 8. The trunk leans at steps 2 and 5 (see trace), so the top log ends two
        // blocks sideways from the base.
        int hauteur = 7 + hasard.nextInt(2);
        Direction penche = Direction.from2DDataValue(hasard.nextInt(4));
        BlockPos[] pas = trace(tronc, hauteur, penche);
        // Si le chemin est bloqué, on essaie l'inclinaison tournée d'un quart de tour.
        if (!cheminLibre(niveau, tronc, pas)) {
            // Only one fallback is tried: a quarter turn clockwise. If both paths are blocked,
            // nothing is placed and the method returns false.
            penche = penche.getClockWise();
            pas = trace(tronc, hauteur, penche);
            if (!cheminLibre(niveau, tronc, pas)) return false;
        }
        BlockState buche = BoisDesNues.BUCHE.get().defaultBlockState();
        BlockState feuille = BoisDesNues.FEUILLES.get().defaultBlockState()
                .setValue(LeavesBlock.DISTANCE, 1);
        // Logs are placed only after the whole path has been checked, so a blocked tree never
        // leaves a partial trunk behind.
        for (BlockPos pos : pas) niveau.setBlock(pos, buche, Block.UPDATE_CLIENTS);
        palmes(niveau, pas[pas.length - 1], feuille);
        // Roots start one block under the sapling, in the cloud the tree stands on, not beside the
        // trunk.
        racines(niveau, tronc.below(), hasard);
        // Une chance sur trois d'un nid d'abeilles à la cime.
        if (hasard.nextInt(3) == 0)
            AbeillesDeNacre.nicher(niveau, pas[pas.length - 1], hasard);
        // Une chance sur trois de noix pendues sous la couronne.
        if (hasard.nextInt(3) == 0)
            noix(niveau, pas[pas.length - 1], hasard);
        return true;
    }

    /** Une à trois noix accrochées au tronc, sous la cime, là où il y a de l'air. */
    private static void noix(LevelAccessor niveau, BlockPos cime, RandomSource hasard) {
        // One to three tries. A try is skipped when it lands on a non-log (the lean can move the
        // trunk off the column under the top) or on a non-air block, so fewer nuts may be placed.
        int nombre = 1 + hasard.nextInt(3);
        for (int i = 0; i < nombre; i++) {
            Direction face = Direction.Plane.HORIZONTAL.getRandomDirection(hasard);
            BlockPos tronc = cime.below(hasard.nextInt(2));
            BlockPos pos = tronc.relative(face);
            if (!niveau.getBlockState(tronc).is(BoisDesNues.BUCHE.get())
                    || !niveau.getBlockState(pos).isAir()) continue;
            // FACING points back toward the trunk, the way the block hangs from its log. AGE is
            // drawn from 0 to 2.
            niveau.setBlock(pos,
                    PlantesDesNuees.NOIX_PENDUE.get().defaultBlockState()
                            .setValue(CocoaBlock.FACING, face.getOpposite())
                            .setValue(CocoaBlock.AGE, hasard.nextInt(3)),
                    Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Les racines plongent du socle : droit vers le bas si la mer est plus proche
     * dessous que le bord de l'île, sinon le long du nuage vers le bord le plus proche.
     */
    private static void racines(LevelAccessor niveau, BlockPos sous, RandomSource hasard) {
        // Épaisseur du nuage sous le tronc, jusqu'à 10 blocs.
        int profondeur = 0;
        // The cursor stops on the first non-cloud block, or 10 blocks down. The sea test below
        // looks at that block.
        BlockPos curseur = sous;
        while (profondeur < 10 && nuageSolide(niveau, curseur)) {
            profondeur++;
            curseur = curseur.below();
        }
        boolean merEnBas = mer(niveau, curseur);

        // Le bord de l'île le plus proche (8 blocs au plus) et sa direction.
        int bord = 99;
        Direction versMer = null;
        // Each of the four directions walks out at most 8 blocks. bord keeps the shortest distance
        // to a non-cloud block; 99 means no edge was found within reach.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            BlockPos pas = sous;
            for (int i = 1; i <= 8; i++) {
                pas = pas.relative(face);
                if (!nuageSolide(niveau, pas)) {
                    if (i < bord) {
                        bord = i;
                        versMer = face;
                    }
                    break;
                }
            }
        }

        // La mer est plus proche en dessous : les racines plongent à la verticale.
        if (merEnBas && profondeur <= bord) {
            BlockPos bas = sous;
            for (int i = 0; i < profondeur; i++) {
                poserRacine(niveau, bas, Direction.Axis.Y, hasard);
                bas = bas.below();
            }
            // When the cloud is 10 blocks thick the cursor may still be inside cloud, so a last
            // sea root is placed only if that block really is sea.
            if (mer(niveau, bas)) poserRacine(niveau, bas, Direction.Axis.Y, hasard);
            Direction branche = Direction.from2DDataValue(hasard.nextInt(4));
            // The side branch starts halfway down the cloud: a depth of 5 puts it 2 blocks under
            // the base.
            BlockPos cote = sous.below(Math.max(0, profondeur / 2)).relative(branche);
            poserRacine(niveau, cote, branche.getAxis(), hasard);
            return;
        }
        // Aucun bord à portée : une courte racine verticale.
        if (versMer == null) {
            poserRacine(niveau, sous, Direction.Axis.Y, hasard);
            poserRacine(niveau, sous.below(), Direction.Axis.Y, hasard);
            return;
        }
        // Sinon : les racines rampent le long du nuage jusqu'au bord.
        BlockPos pas = sous;
        // Roots fill the cloud blocks before the edge, and the loop exits with pas on the first
        // non-cloud block.
        for (int i = 0; i < bord; i++) {
            poserRacine(niveau, pas, versMer.getAxis(), hasard);
            pas = pas.relative(versMer);
        }
        // Au bord, dans la mer ou dans l'air, la racine descend d'un ou deux blocs.
        if (mer(niveau, pas) || (pas.getY() >= niveau.getMinBuildHeight()
                && niveau.getBlockState(pas).isAir())) {
            poserRacine(niveau, pas, Direction.Axis.Y, hasard);
            BlockPos pend = pas.below();
            if (mer(niveau, pend) || nuageSolide(niveau, pend))
                poserRacine(niveau, pend, Direction.Axis.Y, hasard);
        }
        // Une branche latérale, perpendiculaire à la direction du bord.
        Direction cote = versMer.getClockWise();
        poserRacine(niveau, sous.relative(cote), cote.getAxis(), hasard);
    }

    /**
     * Pose une racine dans le nuage solide, la mer ou l'air ; dans la mer, elle
     * porte souvent une coquille.
     */
    private static void poserRacine(LevelAccessor niveau, BlockPos pos, Direction.Axis axe,
                                    RandomSource hasard) {
        // Only cloud, sea or air is overwritten. Any other block stops the root there and nothing
        // is placed.
        BlockState sur = niveau.getBlockState(pos);
        boolean mer = sur.is(NuageFluids.BLOC.get());
        if (!sur.is(NuageFluids.SOLIDE.get()) && !mer && !sur.isAir()) return;
        niveau.setBlock(pos,
                BoisDesNues.RACINE.get().defaultBlockState()
                        .setValue(RotatedPillarBlock.AXIS, axe),
                Block.UPDATE_CLIENTS);
        // About 72 % of roots placed in the sea get a shell.
        if (mer && hasard.nextFloat() < 0.72f) {
            poserCoquille(niveau, pos, hasard);
        }
    }

    /** Une coquille tranchante sur la première face de la racine qui donne dans la mer. */
    private static void poserCoquille(LevelAccessor niveau, BlockPos racine, RandomSource hasard) {
        // Starting at a random face and wrapping over all six picks a random sea-facing side while
        // still always finding one if any exists.
        int debut = hasard.nextInt(6);
        for (int k = 0; k < 6; k++) {
            Direction face = Direction.values()[(debut + k) % 6];
            BlockPos la = racine.relative(face);
            if (niveau.getBlockState(la).is(NuageFluids.BLOC.get())) {
                niveau.setBlock(la,
                        Coquillages.TRANCHANT.get().defaultBlockState()
                                .setValue(CoquillageBlock.FACING, face)
                                .setValue(CoquillageBlock.NUAGE, true)
                                .setValue(CoquillageBlock.TOUR, hasard.nextInt(4)),
                        Block.UPDATE_CLIENTS);
                return;
            }
        }
    }

    private static boolean nuageSolide(LevelAccessor niveau, BlockPos pos) {
        return niveau.getBlockState(pos).is(NuageFluids.SOLIDE.get());
    }

    private static boolean mer(LevelAccessor niveau, BlockPos pos) {
        return niveau.getBlockState(pos).is(NuageFluids.BLOC.get());
    }

    /**
     * Index 0 is the base. Each later step goes up one block, and steps 2 and 5 also shift one
     * block toward penche.
     */
    private static BlockPos[] trace(BlockPos tronc, int hauteur, Direction penche) {
        BlockPos[] pas = new BlockPos[hauteur];
        BlockPos curseur = tronc;
        for (int i = 0; i < hauteur; i++) {
            if (i > 0) {
                curseur = curseur.above();
                if (i == 2 || i == 5) curseur = curseur.relative(penche);
            }
            pas[i] = curseur;
        }
        return pas;
    }

    /**
     * The base is allowed to hold the sapling. Every other position must be replaceable, as in
     * colonneLibre.
     */
    private static boolean cheminLibre(LevelAccessor niveau, BlockPos tronc, BlockPos[] pas) {
        for (BlockPos pos : pas) {
            BlockState etat = niveau.getBlockState(pos);
            if (pos.equals(tronc) && etat.is(BoisDesNues.POUSSE.get())) continue;
            if (!remplacable(etat)) return false;
        }
        return true;
    }

    /**
     * Plante un palmier sur la colonne pendant la génération, si c'est un site et
     * que la surface la plus haute est un socle de nuage plat avec de l'air au-dessus.
     */
    public static void semer(WorldGenLevel niveau, ReseauDeNuages.Plan plan,
                             int x, int z, ReseauDeNuages.Tranches iles, long graine, int plancher, int plafond) {
        // La surface la plus haute de la colonne.
        int surface = Integer.MIN_VALUE;
        // With no slices the surface stays at Integer.MIN_VALUE, so the plancher check rejects the
        // column.
        for (int k = 0; k < iles.nombre(); k++)
            surface = Math.max(surface, iles.haut(k));
        // Le palmier doit tenir entre le plancher et le plafond.
        if (surface < plancher || surface + HAUTEUR_MAX + 3 >= plafond) return;
        if (!estSite(graine, plan, x, z)) return;
        // Seeding from graine and the position means a given world and column always grow the same
        // tree.
        long tirage = melanger(graine, x, surface, z);
        // Le socle et ses quatre voisins doivent être du nuage solide.
        BlockPos sol = new BlockPos(x, surface, z);
        if (!niveau.getBlockState(sol).is(NuageFluids.SOLIDE.get())) return;
        for (Direction face : Direction.Plane.HORIZONTAL)
            if (!niveau.getBlockState(sol.relative(face)).is(NuageFluids.SOLIDE.get())) return;
        if (!niveau.getBlockState(sol.above()).isAir()) return;
        // The tree needs a socle and four neighbours of solid cloud, with air above, before it is
        // planted.
        pousser(niveau, sol.above(), RandomSource.create(tirage));
    }

    /**
     * Crown: two leaves above the top log, arms 3 long in each direction with the tip one block
     * lower, a raised arm 2 long, and diagonals at distance 1 and 2, the far ones one block lower.
     */
    private static void palmes(LevelAccessor niveau, BlockPos cime, BlockState feuille) {
        poser(niveau, cime.above(), feuille);
        poser(niveau, cime.above(2), feuille);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            for (int i = 1; i <= 3; i++) {
                BlockPos bout = cime.relative(face, i);
                if (i == 3) bout = bout.below();
                poser(niveau, bout, feuille);
            }
            for (int i = 1; i <= 2; i++) poser(niveau, cime.above().relative(face, i), feuille);
        }
        for (int dx : new int[] {-2, -1, 1, 2})
            for (int dz : new int[] {-2, -1, 1, 2})
                if (Math.abs(dx) == Math.abs(dz))
                    poser(niveau, cime.offset(dx, Math.abs(dx) == 2 ? -1 : 0, dz), feuille);
    }

    /**
     * Leaves never replace logs or solid blocks, so an overlapping crown keeps its trunk.
     */
    private static void poser(LevelAccessor niveau, BlockPos pos, BlockState feuille) {
        if (remplacable(niveau.getBlockState(pos)))
            niveau.setBlock(pos, feuille, Block.UPDATE_CLIENTS);
    }

    private static boolean remplacable(BlockState etat) {
        return etat.isAir() || etat.canBeReplaced();
    }

    // --- La densité des palmiers ------------------------------------------------

    /**
     * Vrai si la colonne porte un palmier : hors réserve de village, sur un point de
     * la spirale, sur une île, et retenu par le quota de palmiers de cette île.
     */
    static boolean estSite(long graine, ReseauDeNuages.Plan plan, int x, int z) {
        if (VillageDesNues.reserve(plan, x, z, graine)) return false;
        if (!surLaSpirale(graine, x, z)) return false;
        // ile = {étage, i, j, maximum de palmiers}
        int[] ile = plan.cleDIle(x, z);
        if (ile == null) return false;
        int maximum = ile[3];
        int quota = quota(graine, ile[0], ile[1], ile[2], maximum);
        // The quota is never above the maximum, so this means the island takes every site.
        if (quota >= maximum) return true;
        // Tirage uniforme dans [0, 1) : chaque site est gardé avec la probabilité quota / maximum.
        long tirage = melanger(graine ^ ile[0], x, ile[1], z ^ ile[2]);
        // The top 53 bits scaled by 2⁻⁵³ give a uniform double in [0, 1).
        double u = (tirage >>> 11) * (1.0 / (1L << 53));
        return u < (double) quota / maximum;
    }

    /**
     * Combien de palmiers tient une île : au moins 4 (ou le maximum s'il est plus
     * petit), la plupart des îles restant proches de ce minimum.
     */
    private static int quota(long graine, int etage, int i, int j, int maximum) {
        // Islands that hold 4 or fewer get their full maximum; no draw is made.
        if (maximum <= 4) return maximum;
        long tirage = melanger(graine, i, etage, j);
        double u = ((tirage >>> 11) * (1.0 / (1L << 53)));
        // u⁴ : la majorité portent peu de palmiers, quelques-unes beaucoup.
        double bas = u * u;
        // Example: u = 0.5 gives 0.0625, so an island with a maximum of 20 gets 4 + round(1) = 5.
        bas *= bas;
        return Mth.clamp(4 + (int) Math.round(bas * (maximum - 4)), 4, maximum);
    }

    /**
     * Vrai si (x, z) est le point d'une des cases de {@code PAS} blocs voisines ;
     * chaque case a un seul point ({@link #point}).
     */
    static boolean surLaSpirale(long graine, int x, int z) {
        // Perlin noise can push a cell's point past its cell, so the eight neighbouring cells are
        // tested too.
        int i = Math.floorDiv(x, PAS), j = Math.floorDiv(z, PAS);
        for (int di = -1; di <= 1; di++)
            for (int dj = -1; dj <= 1; dj++) {
                int[] point = point(graine, i + di, j + dj);
                if (point[0] == x && point[1] == z) return true;
            }
        return false;
    }

    private static final double ANGLE_OR = Math.PI * (3 - Math.sqrt(5.0));
    private static final int PAS = 17;

    /**
     * Le point de la case (i, j) : décalé du centre selon l'angle d'or, puis
     * déplacé par un bruit de Perlin.
     */
    private static int[] point(long graine, int i, int j) {
        // The hash of (i, j) does not depend on the seed; only the Perlin offset changes with the
        // world.
        long n = Math.floorMod(i * 73428767L + j * 912931L, 1_000_003L);
        double angle = n * ANGLE_OR;
        double part = (n * 0.618033988749895) % 1.0;
        // The radius runs from 0.12 to 0.42 of PAS, about 2 to 7 blocks from the cell centre.
        double rayon = PAS * (0.12 + 0.30 * part);
        double px = (i + 0.5) * PAS + Math.cos(angle) * rayon;
        double pz = (j + 0.5) * PAS + Math.sin(angle) * rayon;
        px += perlin(graine, px * 0.05, pz * 0.05) * 4.5;
        // This reads px after it has already been moved, so the two offsets are not independent.
        pz += perlin(graine, px * 0.05 + 20, pz * 0.05 - 8) * 4.5;
        return new int[] {Mth.floor(px), Mth.floor(pz)};
    }

    /** Un bruit de Perlin 2D dépendant de la graine. */
    private static double perlin(long graine, double x, double z) {
        int x0 = Mth.floor(x), z0 = Mth.floor(z);
        double fx = x - x0, fz = z - z0;
        double u = fondu(fx), v = fondu(fz);
        double n00 = gradient(graine, x0, z0, fx, fz);
        double n10 = gradient(graine, x0 + 1, z0, fx - 1, fz);
        double n01 = gradient(graine, x0, z0 + 1, fx, fz - 1);
        double n11 = gradient(graine, x0 + 1, z0 + 1, fx - 1, fz - 1);
        return Mth.lerp(v, Mth.lerp(u, n00, n10), Mth.lerp(u, n01, n11));
    }

    private static double fondu(double t) {
        // Quintic fade 6t⁵ − 15t⁴ + 10t³: it is 0 at t = 0 and 1 at t = 1, with zero slope at both
        // ends.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double gradient(long graine, int ix, int iz, double x, double z) {
        long h = graine ^ ix * 374_761_393L ^ iz * 668_265_263L;
        h = (h ^ h >>> 13) * 1_274_126_177L;
        // Four diagonal gradients chosen by the low two bits of the hash.
        return switch ((int) (h & 3)) {
            case 0 -> x + z;
            case 1 -> -x + z;
            case 2 -> x - z;
            default -> -x - z;
        };
    }

    /**
     * Reprend la répartition des palmiers dans les chunks chargés autour des joueurs,
     * au plus quatre chunks par appel ; un drapeau sur le chunk évite de le refaire.
     */
    public static void repartirAutour(ServerLevel niveau) {
        int faits = 0;
        for (ServerPlayer joueur : niveau.players()) {
            int cx = joueur.chunkPosition().x, cz = joueur.chunkPosition().z;
            // The budget of four chunks per call is shared by all players, so the first players
            // listed can use it all.
            for (int dz = -5; dz <= 5 && faits < 4; dz++)
                for (int dx = -5; dx <= 5 && faits < 4; dx++) {
                    LevelChunk chunk = niveau.getChunkSource().getChunkNow(cx + dx, cz + dz);
                    // A chunk is handled only when its eight neighbours are loaded, since erasing
                    // and growing reach across chunk borders.
                    if (chunk == null || Boolean.TRUE.equals(chunk.getData(PalmiersSemes.PHYLLOTAXIE.get()))
                            || !voisinsCharges(niveau, chunk.getPos().x, chunk.getPos().z)) continue;
                    repartir(niveau, chunk);
                    // The flag is set after the work so the chunk is not repeated on later calls.
                    chunk.setData(PalmiersSemes.PHYLLOTAXIE.get(), true);
                    faits++;
                }
        }
    }

    /** Vrai si le chunk et ses huit voisins sont chargés. */
    private static boolean voisinsCharges(ServerLevel niveau, int x, int z) {
        for (int dz = -1; dz <= 1; dz++)
            for (int dx = -1; dx <= 1; dx++)
                if (niveau.getChunkSource().getChunkNow(x + dx, z + dz) == null) return false;
        return true;
    }

    private static void repartir(ServerLevel niveau, LevelChunk chunk) {
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        int maxX = chunk.getPos().getMaxBlockX(), maxZ = chunk.getPos().getMaxBlockZ();
        ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                minX, minZ, maxX, maxZ);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // D'abord effacer les palmiers posés sur le nuage hors des sites.
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++) {
                int haut = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Scans up to 16 blocks down from the heightmap, which ignores leaves, so trunks
                // sitting under a crown are found.
                for (int y = haut; y > haut - 16 && y > niveau.getMinBuildHeight(); y--) {
                    pos.set(x, y, z);
                    // Only logs standing directly on solid cloud or on a root are treated as a tree
                    // base; logs higher up the trunk are erased through the base.
                    if (niveau.getBlockState(pos).is(BoisDesNues.BUCHE.get())
                            && (niveau.getBlockState(pos.below()).is(NuageFluids.SOLIDE.get())
                                || niveau.getBlockState(pos.below()).is(BoisDesNues.RACINE.get()))
                            && !estSite(niveau.getSeed(), plan, x, z)) effacer(niveau, pos);
                }
            }
        // Puis faire pousser un palmier sur chaque site au socle plat et libre.
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++) {
                // Erasing comes first so that a site's new tree is not removed by the cleanup of a
                // neighbouring stray tree.
                if (!estSite(niveau.getSeed(), plan, x, z)) continue;
                int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                pos.set(x, y, z);
                if (!niveau.getBlockState(pos).is(NuageFluids.SOLIDE.get())
                        || !niveau.getBlockState(pos.above()).isAir()) continue;
                boolean plat = true;
                for (Direction face : Direction.Plane.HORIZONTAL)
                    if (!niveau.getBlockState(pos.relative(face)).is(NuageFluids.SOLIDE.get())) {
                        plat = false;
                        break;
                    }
                if (!plat || y + HAUTEUR_MAX + 3 >= niveau.getMaxBuildHeight()) continue;
                // Same seed formula as semer at the same column and height, so the tree matches
                // the one world generation would grow.
                pousser(niveau, pos.above(), RandomSource.create(
                        melanger(niveau.getSeed(), x, y, z)));
            }
    }

    /** Efface les bûches, feuilles et racines de palmier autour d'une base. */
    private static void effacer(ServerLevel niveau, BlockPos base) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dy = -2; dy <= HAUTEUR_MAX + 3; dy++)
            for (int dx = -5; dx <= 5; dx++)
                for (int dz = -5; dz <= 5; dz++) {
                    // 26 covers the crown's farthest offsets, such as (5, 1) and (2, 2).
                    if (dx * dx + dz * dz > 26) continue; // la couronne tient dans ce rayon
                    pos.set(base.getX() + dx, base.getY() + dy, base.getZ() + dz);
                    BlockState etat = niveau.getBlockState(pos);
                    if (etat.is(BoisDesNues.BUCHE.get()) || etat.is(BoisDesNues.FEUILLES.get())
                            || etat.is(BoisDesNues.RACINE.get()))
                        niveau.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
    }

    /**
     * Mixes the coordinates with the seed, then applies a splitmix64 finalizer to spread the bits.
     */
    private static long melanger(long graine, int x, int y, int z) {
        long h = graine + x * 73_428_767L + z * 912_931L + y * 374_761_393L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }
}
