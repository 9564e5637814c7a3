// Stand-in for the host interface net.minecraft.util.RandomSource (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** A seeded, deterministic random. */
public interface RandomSource {

    static RandomSource create() {
        // Seeded from nanoTime, not vanilla's unique seed.
        return new LegacyRandomSource(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();
}
