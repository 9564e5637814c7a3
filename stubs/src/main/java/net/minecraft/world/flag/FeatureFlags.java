// Stand-in for the host class net.minecraft.world.flag.FeatureFlags (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {}

    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet();
}
