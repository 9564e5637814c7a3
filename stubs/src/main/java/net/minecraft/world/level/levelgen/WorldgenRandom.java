// Stand-in for the host class net.minecraft.world.level.levelgen.WorldgenRandom (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** The world-generation random: a random whose seed is derived from the world seed and a place. */
public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) {
        super(0L);
        this.source = source;
    }

    @Override
    protected int next(int bits) {
        // The wrapped source draws; seeding below reseeds it.
        return source instanceof LegacyRandomSource legacy ? legacy.next(bits) : source.nextInt() >>> (32 - bits);
    }

    @Override
    public void setSeed(long seed) {
        if (source != null) source.setSeed(seed);
    }

    /** The seed of one structure region (x, z) for a placement salt. */
    public void setLargeFeatureWithSalt(long worldSeed, int x, int z, int salt) {
        setSeed(x * 341873128712L + z * 132897987541L + worldSeed + salt);
    }
}
