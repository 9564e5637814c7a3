package com.fentetia.karman.dimension;

import com.fentetia.karman.KarmanModule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;

/**
 * Le placement des géiseurs de l'Overworld, avec l'échelle qui relie ses coordonnées à
 * celles de la Mer de Karman.
 */
public record GeysersDuMonde(RandomSpreadStructurePlacement placement, double echelle) {

    public static final ResourceKey<StructureSet> JEU =
        ResourceKey.create(Registries.STRUCTURE_SET, KarmanModule.id("geyser"));

    /** Placement de secours, si le registre n'a pas le jeu des géiseurs. */
    private static final RandomSpreadStructurePlacement LIVRE =
        new RandomSpreadStructurePlacement(160, 64, RandomSpreadType.LINEAR, 1783502417);

    /**
     * Le placement tiré des registres du serveur, et l'échelle entre l'Overworld et la mer.
     */
    public static GeysersDuMonde de(RegistryAccess registres, DimensionType mer) {
        // This falls back to LIVRE when the set is missing or its placement is not a random
        // spread, because only that kind gives the grid that autour walks.
        RandomSpreadStructurePlacement placement = registres.registry(Registries.STRUCTURE_SET)
            .flatMap(jeux -> jeux.getOptional(JEU))
            .map(StructureSet::placement)
            .filter(RandomSpreadStructurePlacement.class::isInstance)
            .map(RandomSpreadStructurePlacement.class::cast)
            .orElse(LIVRE);
        // The scale is Overworld scale divided by sea scale. For example, with 1 and 0.125 it is
        // 8, so Overworld x 100 maps to sea x 800.
        double monde = registres.registry(Registries.DIMENSION_TYPE)
            .flatMap(types -> types.getOptional(BuiltinDimensionTypes.OVERWORLD))
            .map(DimensionType::coordinateScale)
            .orElse(1.0);
        return new GeysersDuMonde(placement, monde / mer.coordinateScale());
    }

    /**
     * Côté, en blocs mis à l'échelle, d'une région de placement des géiseurs.
     */
    public double region() {
        // With the fallback spacing of 160 chunks and a scale of 8, this is 160 × 16 × 8 = 20480
        // blocks.
        return placement.spacing() * 16d * echelle;
    }

    /**
     * Les bouches candidates de chaque région que touche le carré de demi-côté {@code rayon}
     * autour de (x, z), remises à l'échelle.
     */
    public List<double[]> autour(long graine, double x, double z, double rayon) {
        int espacement = placement.spacing();
        int cote = espacement * 16;
        // Coordinates are brought back to Overworld blocks, then to region indices. floorDiv keeps
        // negative coordinates in the right region, so -1 gives -1 and not 0.
        int rx0 = Math.floorDiv(Mth.floor((x - rayon) / echelle), cote);
        int rx1 = Math.floorDiv(Mth.floor((x + rayon) / echelle), cote);
        int rz0 = Math.floorDiv(Mth.floor((z - rayon) / echelle), cote);
        int rz1 = Math.floorDiv(Mth.floor((z + rayon) / echelle), cote);

        // The list has one point per region, (rx1-rx0+1) × (rz1-rz0+1) in all. Nothing here checks
        // whether a geyser really generates at that point.
        List<double[]> bouches = new ArrayList<>();
        for (int rx = rx0; rx <= rx1; rx++) {
            for (int rz = rz0; rz <= rz1; rz++) {
                // Le même tirage que Minecraft pour cette géométrie.
                ChunkPos chunk = placement.getPotentialStructureChunk(graine, rx * espacement, rz * espacement);
                // The middle block plus .5 is its centre, multiplied back into sea coordinates.
                bouches.add(new double[]{(chunk.getMiddleBlockX() + .5) * echelle, (chunk.getMiddleBlockZ() + .5) * echelle});
            }
        }
        return bouches;
    }
}
