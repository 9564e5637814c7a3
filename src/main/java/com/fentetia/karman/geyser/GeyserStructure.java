package com.fentetia.karman.geyser;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Un geyser au fond de l'eau, et rien sur la terre : le centre et les bords
 * du pied doivent être assez profonds sous le niveau de la mer.
 */
public class GeyserStructure extends Structure {

    /**
     * This structure has no settings of its own beyond StructureSettings.
     */
    public static final MapCodec<GeyserStructure> CODEC = simpleCodec(GeyserStructure::new);

    /** Profondeur d'eau minimale au-dessus du fond, au centre. */
    private static final int PROFONDEUR_CENTRE = 16;

    /** Profondeur d'eau minimale au-dessus de chaque bord du pied. */
    private static final int PROFONDEUR_PIED = 6;

    public GeyserStructure(final StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(final GenerationContext context) {
        final ChunkPos chunk = context.chunkPos();
        final int x = chunk.getMiddleBlockX();
        final int z = chunk.getMiddleBlockZ();
        final int mer = context.chunkGenerator().getSeaLevel();
        // The floor comes from the generator's height estimate at generation time, not from placed
        // blocks.
        final int fond = fond(context, x, z);

        // Le centre doit être assez profond sous la mer.
        if (mer - fond < PROFONDEUR_CENTRE) return Optional.empty();

        // Et les bords aussi, mesurés aux huit points du pourtour du pied.
        final int droit = GeyserPiece.RAYON_PIED;
        // Math.round(13*0.70)=9, a diagonal at about 12.7 blocks, close to the radius.
        final int biais = Math.round(droit * 0.70f);
        for (final int[] pied : new int[][]{
                {droit, 0}, {-droit, 0}, {0, droit}, {0, -droit},
                {biais, biais}, {biais, -biais}, {-biais, biais}, {-biais, -biais}}) {
            // Each edge check probes the terrain again, costing up to eight height queries per
            // candidate chunk.
            if (mer - fond(context, x + pied[0], z + pied[1]) < PROFONDEUR_PIED) {
                return Optional.empty();
            }
        }

        // Passes the floor itself; GeyserPiece raises it to the bouche.
        final BlockPos sol = new BlockPos(x, fond, z);
        return Optional.of(new GenerationStub(sol, pieces -> pieces.addPiece(new GeyserPiece(sol))));
    }

    /** Hauteur du fond marin posé par le terrain en ce point. */
    private static int fond(final GenerationContext context, final int x, final int z) {
        return context.chunkGenerator().getBaseHeight(
                x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
    }

    @Override
    public StructureType<?> type() {
        // This must be the same holder that CODEC was registered under.
        return GeyserStructures.GEYSER.get();
    }
}
