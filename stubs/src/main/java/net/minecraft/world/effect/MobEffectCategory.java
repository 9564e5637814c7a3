// Stand-in for the host class net.minecraft.world.effect.MobEffectCategory (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
