/*
 * Builds stacked floating landmasses one column at a time and then decorates them. For each land
 * segment in a column sample, poser picks a top block from open air, slope, country and noise. It
 * lays a loose subsoil, a ragged underside or stratified rock with ore blobs, and hangs roots,
 * dripstone, lichen or cave vines underneath. While doing so it records grassy tops and steep bare
 * tops, and decorer must run afterwards to hang vines on those cliffs and plant trees or ground
 * plants. Block choices come from a stateless hash of the world seed and coordinates, while tree
 * features also draw on the RandomSource given to decorer.
 */
package com.fentetia.karman.dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BambooLeaves;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Pose les terres des nues colonne par colonne : une surface selon le pays, une
 * couche de terreau, puis la roche stratifiée et ses minerais, et ce qui pend
 * sous chaque terre. Le sol est ensuite décoré de plantes, d'arbres et, sur les
 * falaises, de lianes.
 */
final class SolDesNues {

    /** Largeur de la grille des dessus : le tronçon et une colonne de bord de chaque côté. */
    private static final int BORD = 18;

    /** Sous cette altitude ondulée, l'ardoise des profondeurs s'impose. */
    private static final int ARDOISE = 185;

    /** Épaisseur de la zone où la roche et l'ardoise se mêlent. */
    private static final int MELEE = 30;

    /** À partir de cette pente, la surface est traitée en falaise. */
    private static final double FALAISE = 1.45;

    /**
     * A grassy surface column kept by poser for decorer: the top block position, its country, and
     * the slope and elevation that gate tree placement.
     */
    private record Pied(int x, int y, int z, TerreDesNues.Pays pays, double pente, double elevation) {}

    private final WorldGenLevel level;
    private final ChunkAccess chunk;
    private final ReseauDeNuages.Plan plan;
    private final TerreDesNues terre;
    /**
     * Lowest x of the section; pente indexes its height grid relative to it, so poser expects x in
     * x0..x0+15.
     */
    private final int x0;
    private final int z0;
    /**
     * Lowest buildable y: nothing hangs below a segment resting on it, and stalactites and vines
     * stop above it.
     */
    private final int plancher;
    /**
     * Highest usable y, one below the exclusive maximum build height, so reads of haut + 1 stay
     * inside the world.
     */
    private final int plafond;
    /**
     * World seed mixed into every hacher call, so the same world regenerates the same blocks.
     */
    private final long graine;

    /** Hauteurs de terre mises en cache autour du tronçon : -1..16 en x et z. */
    private int[] dessus;

    /**
     * Grassy open-air tops collected across poser calls and read by decorer.
     */
    private final List<Pied> pieds = new ArrayList<>();
    /**
     * Steep bare open-air tops collected by poser; decorer hangs vines from them.
     */
    private final List<BlockPos> falaises = new ArrayList<>();
    /**
     * Scratch position shared by poser, pendre and stalactite; each sets it before every read or
     * write, because a helper may leave it pointing elsewhere.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    /**
     * x0 and z0 must be the section's minimum corner, because the height grid spans x0-1..x0+16
     * and z0-1..z0+16.
     */
    SolDesNues(WorldGenLevel level, ChunkAccess chunk, ReseauDeNuages.Plan plan, int x0, int z0) {
        this.level = level;
        this.chunk = chunk;
        this.plan = plan;
        this.terre = plan.terre();
        this.x0 = x0;
        this.z0 = z0;
        this.plancher = level.getMinBuildHeight();
        this.plafond = level.getMaxBuildHeight() - 1;
        this.graine = level.getSeed();
    }

    /** Remplit la colonne selon son échantillon. Vrai si la colonne porte au moins une terre. */
    boolean poser(int x, int z, ReseauDeNuages.Terres terres) {
        // Each sample segment is handled on its own; segments left empty after clamping to the
        // build limits are skipped.
        for (int k = 0; k < terres.nombre(); k++) {
            // Clamping keeps writes inside the world, e.g. a segment reaching 400 under a ceiling
            // of 319 is filled only up to 319.
            int haut = Math.min(plafond, terres.haut(k));
            int bas = Math.max(plancher, terres.bas(k));
            if (haut < bas) {
                continue;
            }
            // The block above is read from the chunk as it stands, so blocks already placed for
            // earlier segments count. The haut < plafond test avoids reading above the build
            // limit.
            boolean aLAir = terres.auSol(k) && haut < plafond
                    && chunk.getBlockState(pos.set(x, haut + 1, z)).isAir();

            // The last argument is 500.0 + k, so the segments of one column are sampled with
            // different arguments.
            double tache = terre.bruit(x, z, 9.0, 500.0 + k);
            // Covered tops get slope 0, so they never count as cliffs or go through the slope
            // rules of dessus.
            double pente = aLAir ? pente(x, z, haut) : 0.0;

            BlockState sommet = aLAir ? dessus(terres.pays(), x, haut, z, pente, terres.elevation(), tache)
                    : fond(tache);
            // Only loose soils get a subsoil layer; stone, tuff or mossy cobblestone tops go
            // straight to rock. Open air with tache 0.4 gives 3 + floor(1.4) = 4 layers, and a
            // covered top with tache 0.2 gives 2.
            boolean meuble = sommet.is(Blocks.GRASS_BLOCK) || sommet.is(Blocks.PODZOL) || sommet.is(Blocks.COARSE_DIRT)
                    || sommet.is(Blocks.MOSS_BLOCK) || sommet.is(Blocks.DIRT) || sommet.is(Blocks.SAND)
                    || sommet.is(Blocks.MUD) || sommet.is(Blocks.GRAVEL) || sommet.is(Blocks.CLAY);
            // Épaisseur du terreau sous un sommet meuble, plus épaisse à l'air libre.
            int terreau = !meuble ? 0 : aLAir ? 3 + Mth.floor(tache + 1) : 1 + (tache > 0 ? 1 : 0);
            // Sand, gravel and mud continue under themselves; every other loose top, grass
            // included, sits on dirt.
            BlockState sousSol = (sommet.is(Blocks.SAND) || sommet.is(Blocks.GRAVEL) || sommet.is(Blocks.MUD))
                    ? sommet : Blocks.DIRT.defaultBlockState();

            // A segment without a vault has its bottom three rows replaced by the ragged mix from
            // dechiree.
            boolean dechiree = !terres.voute(k);

            // Fills top down. With haut 100, bas 95 and terreau 4: y 100 is the top, 99..96
            // subsoil, and 95 ragged if there is no vault. Subsoil wins over the ragged rows on
            // thin segments.
            for (int y = haut; y >= bas; y--) {
                int profondeur = haut - y;
                BlockState etat;
                if (profondeur == 0) {
                    etat = sommet;
                } else if (profondeur <= terreau) {
                    etat = sousSol;
                } else if (dechiree && y - bas < 3) {
                    etat = dechiree(x, y, z);
                } else {
                    etat = roche(x, y, z);
                }
                chunk.setBlockState(pos.set(x, y, z), etat, false);
            }

            // Les sols herbeux reçoivent la végétation ; les parois raides, des lianes.
            if (aLAir && !terres.riviere() && (sommet.is(Blocks.GRASS_BLOCK) || sommet.is(Blocks.PODZOL)
                    || sommet.is(Blocks.MOSS_BLOCK))) {
                pieds.add(new Pied(x, haut, z, terres.pays(), pente, terres.elevation()));
            } else if (aLAir && !terres.riviere() && pente >= FALAISE) {
                falaises.add(new BlockPos(x, haut, z));
            }

            // Nothing hangs below a segment whose bottom sits on the build floor.
            if (bas > plancher) {
                pendre(x, bas, z, terres.voute(k));
            }
        }
        // True whenever the sample lists a segment, even if clamping skipped every one.
        return terres.nombre() > 0;
    }

    /** Pose les lianes des falaises puis, sur chaque pied libre, un arbre ou à défaut une plante. */
    void decorer(ChunkGenerator generateur, RandomSource hasard) {
        // Vines go first; they fill empty blocks that a later tree or plant then finds occupied.
        for (BlockPos falaise : falaises) {
            lianes(falaise);
        }
        // registryOrThrow throws if the configured-feature registry is missing.
        Registry<ConfiguredFeature<?, ?>> registre =
                level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE);
        for (Pied p : pieds) {
            // The plant spot is one above the top; a tree or vine placed earlier in this loop may
            // already fill it.
            BlockPos ici = new BlockPos(p.x(), p.y() + 1, p.z());
            if (!level.isEmptyBlock(ici)) {
                continue;
            }
            // A plant is placed only when no tree was drawn or its placement failed.
            if (!arbre(p, ici, registre, generateur, hasard)) {
                plante(p, ici);
            }
        }
    }

    // --------------------------------------------------------------- la surface

    private BlockState dessus(TerreDesNues.Pays pays, int x, int y, int z, double pente, double elevation,
                              double tache) {
        // Sur une pente raide, la roche affleure.
        if (pente >= FALAISE) {
            // Steep tops: tache above 0.45 gives mossy cobblestone, below -0.55 moss, otherwise
            // the stratum rock at that height.
            return tache > 0.45 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                    : tache < -0.55 ? Blocks.MOSS_BLOCK.defaultBlockState() : strate(y, x, z);
        }
        // Summits return before the shore rule, so they never get sand or mud.
        if (pays == TerreDesNues.Pays.SOMMET) {
            // Rock shows at a gentler slope than elsewhere or on high patches; tache 0.5 gives
            // stratum rock and 0.8 mossy cobblestone.
            if (pente >= 0.75 || tache > 0.35) {
                return tache > 0.7 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : strate(y, x, z);
            }
            return tache < -0.35 ? Blocks.MOSS_BLOCK.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
        }
        // Près de l'eau, sable ou boue quel que soit le pays.
        if (elevation < 1.5) {
            double rive = terre.bruit(x, z, 40.0, 520.0);
            // A rive between -0.45 and 0.10 falls through to the country rules.
            if (rive > 0.10) {
                return Blocks.SAND.defaultBlockState();
            }
            if (rive < -0.45) {
                return Blocks.MUD.defaultBlockState();
            }
        }
        // Order matters: jungle tops with tache above 0.58 are already moss, so coarse dirt past
        // 0.80 only occurs in other countries.
        if (pays == TerreDesNues.Pays.BAMBOUS && tache < -0.15) {
            return Blocks.PODZOL.defaultBlockState();
        }
        if (pays == TerreDesNues.Pays.JUNGLE && tache > 0.58) {
            return Blocks.MOSS_BLOCK.defaultBlockState();
        }
        if (pays == TerreDesNues.Pays.JUNGLE && tache < -0.62) {
            return Blocks.PODZOL.defaultBlockState();
        }
        if (tache > 0.80) {
            return Blocks.COARSE_DIRT.defaultBlockState();
        }
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    /** Le sommet d'une terre couverte, sans air libre au-dessus. */
    private static BlockState fond(double tache) {
        // Above 0.35 gives gravel, below -0.40 clay, otherwise dirt; all three count as loose, so
        // covered tops get subsoil.
        return tache > 0.35 ? Blocks.GRAVEL.defaultBlockState()
                : tache < -0.40 ? Blocks.CLAY.defaultBlockState() : Blocks.DIRT.defaultBlockState();
    }

    /** Les derniers blocs sous une terre sans voûte : terre racinée, grossière, terre ou roche. */
    private BlockState dechiree(int x, int y, int z) {
        // The sample point shifts with y, so the three ragged rows of one column get different
        // blocks.
        double n = terre.bruit(x + 0.37 * y, z - 0.29 * y, 7.0, 560.0);
        // Above 0.15 gives rooted dirt, down to -0.15 coarse dirt, down to -0.45 dirt, and lower
        // values fall back to rock with its ores.
        if (n > 0.15) {
            return Blocks.ROOTED_DIRT.defaultBlockState();
        }
        if (n > -0.15) {
            return Blocks.COARSE_DIRT.defaultBlockState();
        }
        return n > -0.45 ? Blocks.DIRT.defaultBlockState() : roche(x, y, z);
    }

    // ------------------------------------------------------------------ la voûte

    /**
     * Ce qui pend sous une terre : racines ou stalactites sous un dessous déchiré ;
     * lichen, lianes à baies, racines ou stalactites sous une voûte.
     */
    private void pendre(int x, int bas, int z, boolean voute) {
        // Nothing hangs unless the block just under the bottom is air in the chunk.
        pos.set(x, bas - 1, z);
        if (!chunk.getBlockState(pos).isAir()) {
            return;
        }
        BlockState au = chunk.getBlockState(pos.set(x, bas, z));
        long h = hacher(x, bas, z, 41);
        // A 10-bit draw from 0 to 1023 that all the odds below are read against.
        int tirage = (int) ((h >>> 40) & 0x3FF);
        // Reset needed because reading the bottom block moved pos up to bas.
        pos.set(x, bas - 1, z);
        if (!voute) {
            // Without a vault, rooted dirt grows roots on draws 0..419, about 41%. Other bottoms
            // get roots on 0..17 and a one or two block stalactite on 18..59; rooted dirt never
            // gets a stalactite.
            if (au.is(Blocks.ROOTED_DIRT) ? tirage < 420 : tirage < 18) {
                chunk.setBlockState(pos, Blocks.HANGING_ROOTS.defaultBlockState(), false);
            } else if (!au.is(Blocks.ROOTED_DIRT) && tirage < 60) {
                stalactite(x, bas, z, 1 + (int) ((h >>> 8) & 1));
            }
            return;
        }

        // Under a vault: 0..51 lichen, 52..79 cave vines, 80..103 roots, 104..117 stalactite, and
        // draws 118..1023 leave the spot bare.
        if (tirage < 52) {
            // The lichen gets its UP face set so that it clings to the ceiling above.
            chunk.setBlockState(pos,
                    Blocks.GLOW_LICHEN.defaultBlockState().setValue(MultifaceBlock.getFaceProperty(Direction.UP), true),
                    false);
        } else if (tirage < 80) {
            // Shifted right unsigned, the value is non-negative, so the length runs from 1 to 6
            // blocks and all of them share one berry choice.
            int longueur = 1 + (int) ((h >>> 8) % 6);
            boolean baies = ((h >>> 12) & 1) == 0;
            for (int k = 0; k < longueur; k++) {
                pos.set(x, bas - 1 - k, z);
                // Stops at the floor or at the first non-air block, leaving the vine shorter.
                if (pos.getY() <= plancher || !chunk.getBlockState(pos).isAir()) {
                    break;
                }
                // The lowest block becomes a vine head at age 25, the highest value of that
                // property. The head goes at the planned end or above a non-air block, and the
                // loop stops there.
                boolean bout = k == longueur - 1 || !chunk.getBlockState(pos.below()).isAir();
                BlockState liane = bout
                        ? Blocks.CAVE_VINES.defaultBlockState()
                                .setValue(GrowingPlantHeadBlock.AGE, 25)
                                .setValue(CaveVines.BERRIES, baies)
                        : Blocks.CAVE_VINES_PLANT.defaultBlockState().setValue(CaveVines.BERRIES, baies);
                chunk.setBlockState(pos, liane, false);
                if (bout) {
                    break;
                }
            }
        } else if (tirage < 104) {
            chunk.setBlockState(pos, Blocks.HANGING_ROOTS.defaultBlockState(), false);
        } else if (tirage < 118) {
            // Length 1 or 2 from a single hash bit.
            stalactite(x, bas, z, 1 + (int) ((h >>> 8) & 1));
        }
    }

    /** Fait pendre une stalactite de {@code longueur} blocs sous {@code bas}, pointe vers le bas. */
    private void stalactite(int x, int bas, int z, int longueur) {
        // Grows downward from bas - 1; the last planned block is the tip and any above it are
        // frustum.
        for (int k = 0; k < longueur; k++) {
            pos.set(x, bas - 1 - k, z);
            // Returns at the floor or at an obstacle, so the stalactite can end up shorter.
            if (pos.getY() <= plancher || !chunk.getBlockState(pos).isAir()) {
                return;
            }
            boolean bout = k == longueur - 1;
            DripstoneThickness epaisseur = bout ? DripstoneThickness.TIP : DripstoneThickness.FRUSTUM;
            chunk.setBlockState(pos,
                    Blocks.POINTED_DRIPSTONE.defaultBlockState()
                            .setValue(PointedDripstoneBlock.TIP_DIRECTION, Direction.DOWN)
                            .setValue(PointedDripstoneBlock.THICKNESS, epaisseur),
                    false);
        }
    }

    // ---------------------------------------------------------------- le sol

    /**
     * Les lianes d'une falaise : sur les faces qui donnent sur un à-pic, elles
     * pendent de la crête jusqu'au palier voisin.
     */
    private void lianes(BlockPos falaise) {
        // Six hash bits per face decide whether that face gets vines at all (a value below 28, 28
        // in 64), and four more bits set its length.
        long h = hacher(falaise.getX(), falaise.getY(), falaise.getZ(), 51);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // get2DDataValue gives each horizontal face its own rank from 0 to 3, so each face
            // reads separate hash bits.
            int rang = face.get2DDataValue();
            if (((h >>> (8 + 6 * rang)) & 0x3F) >= 28) {
                continue;
            }
            int vx = falaise.getX() + face.getStepX();
            int vz = falaise.getZ() + face.getStepZ();
            // Integer.MIN_VALUE marks a column without land; the vine then runs until it hits the
            // floor, an obstacle or its length.
            int voisin = plan.dessusDeTerre(vx, vz);
            // A drop of two blocks or less is a step, not a cliff: with the top at 200, a
            // neighbour top of 199 is skipped and one of 190 gets vines.
            if (voisin != Integer.MIN_VALUE && voisin >= falaise.getY() - 2) {
                continue; // pas un à-pic : une marche, on y monte
            }
            // Length runs from 3 to 18.
            int longueur = 3 + (int) ((h >>> (36 + 5 * rang)) & 0xF);
            // The vine sits in the neighbour column and attaches on the face pointing back to the
            // cliff column.
            BlockState liane = Blocks.VINE.defaultBlockState()
                    .setValue(VineBlock.getPropertyForFace(face.getOpposite()), true);
            for (int k = 0; k < longueur; k++) {
                BlockPos ici = new BlockPos(vx, falaise.getY() - k, vz);
                // Vines stop at the neighbour's top, so with the top at 200 and the neighbour at
                // 190 they cover at most 200..191.
                if (ici.getY() <= voisin || ici.getY() <= plancher || !level.isEmptyBlock(ici)) {
                    break;
                }
                level.setBlock(ici, liane, Block.UPDATE_CLIENTS);
            }
        }
    }

    // ------------------------------------------------------------ la roche

    /** La roche d'un bloc : la strate, puis le filon qui l'a percée. */
    private BlockState roche(int x, int y, int z) {
        BlockState base = strate(y, x, z);
        // Tuff from the deep zone counts as surface rock here and takes the plain ore variants.
        BlockState minerai = minerai(x, y, z, base.is(Blocks.DEEPSLATE) || base.is(Blocks.COBBLED_DEEPSLATE));
        return minerai != null ? minerai : base;
    }

    /**
     * La roche d'une altitude, par strates de 7 blocs que le bruit fait onduler.
     * En profondeur, l'ardoise gagne peu à peu sur la roche de surface.
     */
    private BlockState strate(int y, int x, int z) {
        // A wave of 5 times the noise bends the 7-block layers; floorDiv keeps negative heights in
        // the right layer, e.g. -1 falls in layer -1.
        int ondule = y + Mth.floor(5.0 * terre.bruit(x, z, 70.0, 540.0));
        int strate = Math.floorDiv(ondule, 7);
        // Hashed on the layer index alone, so a whole layer, apart from its wave, uses one rock
        // across the world.
        int tirage = (int) ((hacher(strate, 0, 0, 11) >>> 40) & 0xFF);
        // 1 at or below 185, 0 at or above 215, linear in between; ondule 200 gives (215 - 200) /
        // 30 = 0.5.
        double profond = Mth.clamp((ARDOISE + MELEE - ondule) / (double) MELEE, 0.0, 1.0);
        // The deep rock takes over a layer with probability close to profond; at profond 1 the
        // test passes unless the hash byte is 255.
        if (profond > 0.0 && ((hacher(strate, 1, 0, 13) >>> 40) & 0xFF) < 255 * profond) {
            // Deep layers: 200/256 deepslate, 36 tuff, 20 cobbled deepslate.
            return tirage < 200 ? Blocks.DEEPSLATE.defaultBlockState()
                    : tirage < 236 ? Blocks.TUFF.defaultBlockState()
                    : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        }
        // Surface layers: 140/256 stone, 45 andesite, 30 tuff, 17 diorite, 16 granite and 8
        // calcite.
        if (tirage < 140) {
            return Blocks.STONE.defaultBlockState();
        }
        if (tirage < 185) {
            return Blocks.ANDESITE.defaultBlockState();
        }
        if (tirage < 215) {
            return Blocks.TUFF.defaultBlockState();
        }
        if (tirage < 232) {
            return Blocks.DIORITE.defaultBlockState();
        }
        if (tirage < 248) {
            return Blocks.GRANITE.defaultBlockState();
        }
        return Blocks.CALCITE.defaultBlockState();
    }

    /**
     * Le minerai d'un bloc, ou null. Chaque cellule de 6 blocs tire au plus un
     * noyau de minerai, dans sa variante d'ardoise si la roche en est.
     */
    private BlockState minerai(int x, int y, int z, boolean ardoise) {
        // floorDiv keeps negative coordinates in the right cell, so each 6x6x6 cell hashes to one
        // ore choice.
        int cx = Math.floorDiv(x, 6);
        int cy = Math.floorDiv(y, 6);
        int cz = Math.floorDiv(z, 6);
        long h = hacher(cx, cy, cz, 3);
        // Out of 1024: 80 coal, 50 iron, 40 copper, 11 gold, 11 redstone, 7 lapis, 4 diamond and 3
        // emerald, and the rest have no ore.
        int tirage = (int) ((h >>> 50) & 0x3FF);
        Block minerai;
        if (tirage < 80) {
            minerai = ardoise ? Blocks.DEEPSLATE_COAL_ORE : Blocks.COAL_ORE;
        } else if (tirage < 130) {
            minerai = ardoise ? Blocks.DEEPSLATE_IRON_ORE : Blocks.IRON_ORE;
        } else if (tirage < 170) {
            minerai = ardoise ? Blocks.DEEPSLATE_COPPER_ORE : Blocks.COPPER_ORE;
        } else if (tirage < 181) {
            minerai = ardoise ? Blocks.DEEPSLATE_GOLD_ORE : Blocks.GOLD_ORE;
        } else if (tirage < 192) {
            minerai = ardoise ? Blocks.DEEPSLATE_REDSTONE_ORE : Blocks.REDSTONE_ORE;
        } else if (tirage < 199) {
            minerai = ardoise ? Blocks.DEEPSLATE_LAPIS_ORE : Blocks.LAPIS_ORE;
        } else if (tirage < 203) {
            minerai = ardoise ? Blocks.DEEPSLATE_DIAMOND_ORE : Blocks.DIAMOND_ORE;
        } else if (tirage < 206 && y > 420) {
            // Les émeraudes seulement au-dessus de y = 420.
            minerai = Blocks.EMERALD_ORE;
        } else {
            return null;
        }
        // Un noyau sphérique dans la cellule, d'un rayon de 1 à 1,8 bloc.
        double ox = cx * 6 + 1.5 + (((h >>> 8) & 0xFF) / 255.0) * 3.0;
        double oy = cy * 6 + 1.5 + (((h >>> 16) & 0xFF) / 255.0) * 3.0;
        double oz = cz * 6 + 1.5 + (((h >>> 24) & 0xFF) / 255.0) * 3.0;
        double rayon = 1.0 + (((h >>> 32) & 0xFF) / 255.0) * 0.8;
        double dx = x + 0.5 - ox;
        double dy = y + 0.5 - oy;
        double dz = z + 0.5 - oz;
        // A block joins the blob when its centre lies inside the sphere, so a radius of 1 takes
        // only the block centres within one block of the centre.
        return dx * dx + dy * dy + dz * dz < rayon * rayon ? minerai.defaultBlockState() : null;
    }

    // ----------------------------------------------------------- le végétal

    /** Une plante au sol selon le pays : herbes, fougères, fleurs, melons, mousse ou bambou. */
    private void plante(Pied pied, BlockPos ici) {
        // Keyed on x, z and country but not y, so stacked tops of one column and country draw the
        // same plant.
        long h = hacher(pied.x(), pied.pays().ordinal() + 40, pied.z(), 33);
        // The top 53 bits give a uniform fraction in [0, 1) that the thresholds below are read
        // against.
        double t = ((h >>> 11) * 0x1p-53);
        int choix = (int) ((h >>> 3) & 0xFF);

        BlockState plante = null;
        BlockState haute = null;

        switch (pied.pays()) {
            case BAMBOUS -> {
                if (t < 0.42) {
                    // Covers 42% of bamboo tops with a target height of 5 to 14; draws of 0.70 and
                    // above place nothing.
                    bambou(ici, 5 + (int) ((h >>> 20) % 10));
                    return;
                } else if (t < 0.55) {
                    plante = Blocks.FERN.defaultBlockState();
                } else if (t < 0.65) {
                    plante = Blocks.SHORT_GRASS.defaultBlockState();
                } else if (t < 0.70) {
                    haute = Blocks.LARGE_FERN.defaultBlockState();
                }
            }
            case JUNGLE -> {
                if (t < 0.30) {
                    plante = Blocks.SHORT_GRASS.defaultBlockState();
                } else if (t < 0.52) {
                    plante = Blocks.FERN.defaultBlockState();
                } else if (t < 0.60) {
                    haute = Blocks.LARGE_FERN.defaultBlockState();
                } else if (t < 0.66) {
                    haute = Blocks.TALL_GRASS.defaultBlockState();
                } else if (t < 0.668) {
                    plante = Blocks.MELON.defaultBlockState();
                } else if (t < 0.69) {
                    plante = Blocks.MOSS_CARPET.defaultBlockState();
                }
            }
            case CLAIRIERE -> {
                if (t < 0.40) {
                    plante = Blocks.SHORT_GRASS.defaultBlockState();
                } else if (t < 0.52) {
                    haute = Blocks.TALL_GRASS.defaultBlockState();
                } else if (t < 0.58) {
                    plante = Blocks.FERN.defaultBlockState();
                } else if (t < 0.62) {
                    // Flowers take 4% of clearing tops, and choix picks one of the five listed.
                    plante = choisir(choix, Blocks.POPPY, Blocks.DANDELION, Blocks.ORANGE_TULIP, Blocks.CORNFLOWER,
                            Blocks.ALLIUM);
                } else if (t < 0.625) {
                    plante = Blocks.MELON.defaultBlockState();
                }
            }
            case SOMMET -> {
                if (t < 0.12) {
                    plante = Blocks.FERN.defaultBlockState();
                } else if (t < 0.22) {
                    plante = Blocks.SHORT_GRASS.defaultBlockState();
                } else if (t < 0.25) {
                    haute = Blocks.LARGE_FERN.defaultBlockState();
                }
            }
        }

        if (plante != null) {
            level.setBlock(ici, plante, Block.UPDATE_CLIENTS);
        } else if (haute != null && ici.getY() + 1 <= plafond && level.isEmptyBlock(ici.above())) {
            level.setBlock(ici, haute.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER),
                    Block.UPDATE_CLIENTS);
            level.setBlock(ici.above(), haute.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER),
                    Block.UPDATE_CLIENTS);
        }
    }

    private void bambou(BlockPos pied, int voulue) {
        int hauteur = 0;
        // Counts free blocks upward, stopping at the target, the ceiling or the first obstacle.
        while (hauteur < voulue && pied.getY() + hauteur <= plafond && level.isEmptyBlock(pied.above(hauteur))) {
            hauteur++;
        }
        // Fewer than three free blocks leaves the spot bare.
        if (hauteur < 3) {
            return;
        }
        for (int k = 0; k < hauteur; k++) {
            int depuisLeHaut = hauteur - 1 - k;
            // The top two stalks get large leaves and the third small ones; a height of 5 gives,
            // bottom to top, none, none, small, large, large.
            BambooLeaves feuilles = depuisLeHaut < 2 ? BambooLeaves.LARGE
                    : depuisLeHaut == 2 ? BambooLeaves.SMALL : BambooLeaves.NONE;
            // Stalks taller than 8 use age 1, the others age 0.
            level.setBlock(pied.above(k),
                    Blocks.BAMBOO.defaultBlockState()
                            .setValue(BambooStalkBlock.AGE, hauteur > 8 ? 1 : 0)
                            .setValue(BambooStalkBlock.LEAVES, feuilles)
                            .setValue(BambooStalkBlock.STAGE, 1),
                    Block.UPDATE_CLIENTS);
        }
    }

    // --------------------------------------------------------------- arbres

    /** Tente un arbre sur ce pied selon le pays ; vrai s'il a été planté. */
    private boolean arbre(Pied pied, BlockPos ici, Registry<ConfiguredFeature<?, ?>> registre,
                          ChunkGenerator generateur, RandomSource hasard) {
        // The 1.5 limit matches the shore band where dessus lays sand or mud.
        if (pied.elevation() < 1.5) {
            return false; // pas d'arbre sur la berge
        }
        double pente = pied.pente();
        // Large-scale forest noise; in the jungle it raises the odds of big and regular trees
        // where it is high.
        double foret = terre.bruit(pied.x(), pied.z(), 140.0, 600.0);
        return switch (pied.pays()) {
            // Short-circuit fallback from the largest tree down: a failed slope test, a lost draw
            // or a failed placement moves on to the next option. With foret 0 and slope 0.5, a
            // mega tree gets one spot per 11x11 mesh at 80%.
            case JUNGLE -> (pente < 0.8 && tirer(pied, 11, 1, foret > -0.30 ? 0.80 : 0.35)
                            && planter(registre, TreeFeatures.MEGA_JUNGLE_TREE, ici, generateur, hasard))
                    || (pente < 1.1 && tirer(pied, 5, 2, foret > -0.45 ? 0.85 : 0.50)
                            && planter(registre, choisirArbre(pied), ici, generateur, hasard))
                    || (pente < 1.3 && tirer(pied, 3, 3, 0.55)
                            && planter(registre, TreeFeatures.JUNGLE_BUSH, ici, generateur, hasard));
            case BAMBOUS -> (pente < 1.1 && tirer(pied, 8, 4, 0.50)
                            && planter(registre, choisirArbre(pied), ici, generateur, hasard))
                    || (pente < 1.3 && tirer(pied, 4, 5, 0.35)
                            && planter(registre, TreeFeatures.JUNGLE_BUSH, ici, generateur, hasard));
            case CLAIRIERE -> (pente < 1.1 && tirer(pied, 14, 6, 0.40)
                            && planter(registre, choisirArbre(pied), ici, generateur, hasard))
                    || (pente < 1.3 && tirer(pied, 6, 7, 0.30)
                            && planter(registre, TreeFeatures.JUNGLE_BUSH, ici, generateur, hasard));
            case SOMMET -> pente < 1.0 && tirer(pied, 7, 8, 0.30)
                    && planter(registre, TreeFeatures.JUNGLE_BUSH, ici, generateur, hasard);
        };
    }

    /**
     * Un tirage par maille : on ne plante qu'au point désigné de la maille, avec
     * la probabilité {@code part}. L'espèce sépare les tirages des différentes sortes d'arbres.
     */
    private boolean tirer(Pied pied, int maille, int espece, double part) {
        // floorDiv keeps meshes aligned on negative coordinates: with mesh 5, x = -3 falls in mesh
        // -1, which spans -5..-1.
        int mx = Math.floorDiv(pied.x(), maille);
        int mz = Math.floorDiv(pied.z(), maille);
        long h = hacher(mx, espece, mz, 21);
        // Long.remainderUnsigned gives an offset from 0 to maille - 1 even for a negative hash, so
        // the chosen spot always lies inside the mesh.
        int cx = mx * maille + (int) Long.remainderUnsigned(h, maille);
        int cz = mz * maille + (int) Long.remainderUnsigned(h >>> 20, maille);
        // Only the chosen column of a mesh can get a tree, and only if it is a recorded grassy
        // top. The fraction of a 20-bit field then has to fall under part, so density is at most
        // part / maille² per column.
        return pied.x() == cx && pied.z() == cz && ((h >>> 44) & 0xFFFFF) / (double) (1 << 20) < part;
    }

    /** Un arbre de jungle, sans lianes une fois sur quatre. */
    private ResourceKey<ConfiguredFeature<?, ?>> choisirArbre(Pied pied) {
        long h = hacher(pied.x(), pied.y(), pied.z(), 23);
        // A hash byte below 64, one time in four, selects the tree without vines.
        return ((h >>> 8) & 0xFF) < 64 ? TreeFeatures.JUNGLE_TREE_NO_VINE : TreeFeatures.JUNGLE_TREE;
    }

    private boolean planter(Registry<ConfiguredFeature<?, ?>> registre,
                            ResourceKey<ConfiguredFeature<?, ?>> espece, BlockPos ici,
                            ChunkGenerator generateur, RandomSource hasard) {
        Optional<Holder.Reference<ConfiguredFeature<?, ?>>> arbre = registre.getHolder(espece);
        // False when the key is missing from the registry or the feature declines to place.
        return arbre.isPresent() && arbre.get().value().place(level, generateur, hasard, ici);
    }

    // ------------------------------------------------------------------ la pente

    private double pente(int x, int z, int haut) {
        // The 18x18 grid of land tops is filled once, on the first slope request, and reused for
        // every later column.
        if (dessus == null) {
            dessus = new int[BORD * BORD];
            for (int i = 0; i < BORD; i++) {
                for (int j = 0; j < BORD; j++) {
                    dessus[i * BORD + j] = plan.dessusDeTerre(x0 - 1 + i, z0 - 1 + j);
                }
            }
        }
        // The grid starts one block before the section, so x0 maps to index 1 and the neighbours
        // at index 0 and 17 stay in range.
        int i = x - x0 + 1;
        int j = z - z0 + 1;
        // Central differences: an east top of 104 and a west top of 100 give gx = 2, and with gz =
        // 0 the slope is 2, above FALAISE.
        double gx = (voisin(i + 1, j, haut) - voisin(i - 1, j, haut)) / 2.0;
        double gz = (voisin(i, j + 1, haut) - voisin(i, j - 1, haut)) / 2.0;
        return Math.sqrt(gx * gx + gz * gz);
    }

    private int voisin(int i, int j, int ici) {
        int v = dessus[i * BORD + j];
        // A neighbour without land takes the current top height, so empty air beside a column adds
        // no slope.
        return v == Integer.MIN_VALUE ? ici : v;
    }

    private static BlockState choisir(int choix, Block... blocs) {
        // choix runs from 0 to 255, so with five blocks index 0 gets 52 values and the others 51;
        // choix 255 picks the first.
        return blocs[choix % blocs.length].defaultBlockState();
    }

    /** Un hachage sans état, dérivé de la graine de monde. */
    private long hacher(int ax, int ay, int az, int sel) {
        // Each coordinate is multiplied by its own constant before the XOR, and the cast applies
        // before the shift, so sel fills the top byte and separates each use of the hash.
        long n = graine ^ ax * -7046029254386353131L ^ ay * -4417276706812531889L
                ^ az * 1609587929392839161L ^ (long) sel << 56;
        // Shift, XOR and multiply rounds spread every input bit across the output, so equal inputs
        // always give equal results.
        n = (n ^ (n >>> 30)) * -4658895280553007687L;
        n = (n ^ (n >>> 27)) * -7723592293110705685L;
        return n ^ (n >>> 31);
    }
}
