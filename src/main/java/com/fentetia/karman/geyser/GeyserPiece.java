package com.fentetia.karman.geyser;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluids;

/**
 * La bouche du geyser, posée au fond de l'eau : un pied de géyserite évasé
 * vers le haut, et au creux de celui-ci le bloc source. La forme est résolue
 * par distance au centre ; la boîte passée à `postProcess` ne sert qu'à borner
 * la chunk en cours de génération.
 */
public class GeyserPiece extends StructurePiece {

    /** Rayon du pied de géyserite. */
    public static final int RAYON_PIED = 13;

    /** Hauteur de la bouche au-dessus du sol mesuré, bloc du sol compris. */
    private static final int HAUTEUR = 4;

    /** L'évasement du pied à partir d'ici... */
    private static final double LEVRE = 7.0;

    /** ...et la pente qu'il prend alors. */
    private static final double PENTE = 1.6;

    /** Sous le sol, la géyserite descend toujours de ce peu. */
    private static final int ANCRAGE = 2;

    /**
     * Et plus bas encore, jusqu'à ce peu, mais seulement dans ce qui est vide,
     * liquide ou remplaçable.
     */
    private static final int CREUX_MAX = 8;

    /** Au-dessus de la bouche, la lèvre est dégagée sur cette hauteur. */
    private static final int DEGAGEMENT = 6;

    /**
     * Top of the bouche: the floor block raised by HAUTEUR - 1, so with a floor at y=40 the centre
     * sits at y=43. Only the centre is saved, and the shape is rebuilt from it on load.
     */
    private final BlockPos centre;

    public GeyserPiece(final BlockPos sol) {
        // The box is computed from the same centre as the field below; both must shift together or
        // blocks outside the box are never placed.
        super(GeyserStructures.PIECE.get(), 0, boite(sol.above(HAUTEUR - 1)));
        this.centre = sol.above(HAUTEUR - 1);
    }

    public GeyserPiece(final CompoundTag tag) {
        super(GeyserStructures.PIECE.get(), tag);
        // Must read the same key and long encoding that addAdditionalSaveData writes.
        this.centre = BlockPos.of(tag.getLong("centre"));
    }

    private static BoundingBox boite(final BlockPos centre) {
        // Couvre tout le pied, le creux sous le sol et le dégagement
        // au-dessus de la bouche.
        final int fond = centre.getY() - (HAUTEUR - 1);
        // Example: centre y=43 gives fond=40, a bottom of 40-2-8=30 and a top of 43+6=49, with 13
        // blocks either side in x and z.
        return new BoundingBox(
                centre.getX() - RAYON_PIED, fond - ANCRAGE - CREUX_MAX, centre.getZ() - RAYON_PIED,
                centre.getX() + RAYON_PIED, centre.getY() + DEGAGEMENT, centre.getZ() + RAYON_PIED);
    }

    @Override
    protected void addAdditionalSaveData(
            final StructurePieceSerializationContext context, final CompoundTag tag) {
        tag.putLong("centre", this.centre.asLong());
    }

    @Override
    public void postProcess(
            final WorldGenLevel level, final StructureManager structureManager,
            final ChunkGenerator generator, final RandomSource random,
            final BoundingBox box, final ChunkPos chunkPos, final BlockPos pivot) {
        final BlockState geyserite = GeyserBlocks.GEYSERITE.get().defaultBlockState();
        final BlockState coeur = GeyserBlocks.COEUR.get().defaultBlockState();
        final int mer = generator.getSeaLevel();
        final int bouche = this.centre.getY();
        // ANCRAGE blocks below the measured floor, so with bouche=43 the fill starts at y=38.
        final int fondPose = bouche - (HAUTEUR - 1) - ANCRAGE;
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // The column range is clipped to both the current chunk box and the pied, so each call
        // only loops over its own share.
        final int minX = Math.max(box.minX(), this.centre.getX() - RAYON_PIED);
        final int maxX = Math.min(box.maxX(), this.centre.getX() + RAYON_PIED);
        final int minZ = Math.max(box.minZ(), this.centre.getZ() - RAYON_PIED);
        final int maxZ = Math.min(box.maxZ(), this.centre.getZ() + RAYON_PIED);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                final int ex = x - this.centre.getX();
                final int ez = z - this.centre.getZ();
                final double distance = Math.sqrt(ex * ex + ez * ez);
                // The half block keeps the edge columns on the axes, so the rim is less jagged.
                if (distance > RAYON_PIED + 0.5) continue;

                final int sommet = sommet(distance, x, z);
                // La géyserite remplit chaque colonne depuis le fond posé
                // jusqu'au sommet du pied ; le bloc source prend le centre
                // de la bouche.
                for (int y = fondPose; y <= sommet; y++) {
                    // Exactly one block per structure becomes the coeur, and only the chunk
                    // holding the centre column places it.
                    final boolean auCentre = ex == 0 && ez == 0 && y == bouche;
                    poser(level, box, pos.set(x, y, z), auCentre ? coeur : geyserite);
                }
                // Au-dessous, on comble ce qui est vide, liquide ou
                // remplaçable, jusqu'à buter sur du solide.
                for (int y = fondPose - 1; y >= fondPose - CREUX_MAX && y > level.getMinBuildHeight(); y--) {
                    final BlockState existant = level.getBlockState(pos.set(x, y, z));
                    if (existant.isAir() || !existant.getFluidState().isEmpty()
                            || existant.canBeReplaced()) {
                        poser(level, box, pos, geyserite);
                    } else break;
                }
                // Au-dessus de la lèvre, le dégagement est vidé : de l'eau
                // sous le niveau de la mer, de l'air au-dessus.
                if (distance <= LEVRE) {
                    for (int y = sommet + 1; y <= bouche + DEGAGEMENT; y++) {
                        // Existing water is left alone, so no new tick is scheduled for it.
                        if (level.getFluidState(pos.set(x, y, z)).is(FluidTags.WATER)) continue;
                        if (y < mer) {
                            poser(level, box, pos, Blocks.WATER.defaultBlockState());
                            // L'eau posée pendant la génération reçoit un tick
                            // pour s'écouler dès que le monde tourne.
                            level.scheduleTick(pos, Fluids.WATER, 0);
                        } else {
                            poser(level, box, pos, Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sommet du pied à cette colonne : la bouche, puis la lèvre un bloc plus
     * haut, puis le flanc qui descend.
     */
    private int sommet(final double distance, final int x, final int z) {
        final int bouche = this.centre.getY();
        // Out to 5.5 the top stays level with the bouche, so the coeur is never covered.
        if (distance <= 5.5) return bouche;
        if (distance <= LEVRE) return bouche + 1;
        // Au-delà, le pied descend selon la pente. La bosselure, calée sur une
        // maille de 2 blocs, brise la courbe parfaite.
        final double flanc = distance - LEVRE + bosselure(x, z);
        // At least one block below the lip. Example: distance 10 with no bump gives ceil(3/1.6)=2,
        // so the top is bouche-1.
        return bouche + 1 - Math.max(1, (int) Math.ceil(flanc / PENTE));
    }

    /**
     * Petit bruit déterministe, stable par maille de 2 blocs : la paroi a ses
     * aspérités, identiques d'un monde à l'autre.
     */
    private static double bosselure(final int x, final int z) {
        // Floor shifts keep one value for each 2x2 block cell, including negative coordinates. The
        // result depends only on x and z, never on the seed.
        long n = ((long) (x >> 1) * 0x9E3779B97F4A7C15L) ^ ((long) (z >> 1) * 0xC2B2AE3D27D4EB4FL);
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        n ^= n >>> 31;
        // The low 16 bits map to [-0.5, 0.5] times PENTE, so the flank moves by up to ±0.8.
        return ((n & 0xFFFF) / 65535.0 - 0.5) * PENTE;
    }

    /** Ne pose que dans la boîte de la chunk en cours de génération. */
    private static void poser(
            final WorldGenLevel level, final BoundingBox box, final BlockPos pos, final BlockState state) {
        // Writes outside the box are skipped silently, because neighbouring chunks may not be
        // writable yet. The world is updated with clients only notified, with no neighbour
        // updates.
        if (box.isInside(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }
}
