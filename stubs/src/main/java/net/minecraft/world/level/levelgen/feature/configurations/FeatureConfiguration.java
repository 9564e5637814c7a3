// Stand-in for the host class net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
