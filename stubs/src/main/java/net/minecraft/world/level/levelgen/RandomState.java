// Stand-in for the host class net.minecraft.world.level.levelgen.RandomState (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen;

/** The seeded state of a generator's noises; here only the seed. */
public final class RandomState {

    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }
}
