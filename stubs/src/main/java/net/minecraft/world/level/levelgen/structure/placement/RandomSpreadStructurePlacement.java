// Stand-in for the host class net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement
// (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

/** One start per square region of {@code spacing} chunks, at least {@code separation} chunks from the far edge. */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        if (spacing <= separation) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
        this.salt = salt;
    }

    public int spacing() { return spacing; }

    /** The chunk where the region holding chunk (x, z) may start its structure. */
    public ChunkPos getPotentialStructureChunk(long seed, int x, int z) {
        int rx = Math.floorDiv(x, spacing);
        int rz = Math.floorDiv(z, spacing);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(seed, rx, rz, salt);
        int limit = spacing - separation;
        int ox = spreadType.evaluate(random, limit);
        int oz = spreadType.evaluate(random, limit);
        return new ChunkPos(rx * spacing + ox, rz * spacing + oz);
    }
}
