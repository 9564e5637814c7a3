// Stand-in for the host class net.minecraft.world.DifficultyInstance (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world;

import net.minecraft.util.Mth;

/** The local difficulty: the base difficulty raised by world age, time spent nearby and the moon. */
public class DifficultyInstance {

    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = compute(base, dayTime, chunkInhabitedTime, moonBrightness);
    }

    /** Plain rule: the base level, raised by up to half a level as the world ages and a bit by moonlight. */
    private static float compute(Difficulty base, long dayTime, long inhabited, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        float age = Mth.clamp(dayTime / 2400000.0F, 0.0F, 1.0F) * 0.5F;
        float near = Mth.clamp(inhabited / 3600000.0F, 0.0F, 1.0F) * 0.25F;
        return base.getId() * (0.75F + age + near + moon * 0.1F);
    }

    public Difficulty getDifficulty() {
        return base;
    }
}
