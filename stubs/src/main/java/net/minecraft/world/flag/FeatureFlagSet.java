// Stand-in for the host class net.minecraft.world.flag.FeatureFlagSet (Minecraft 1.21.1): a set of feature flags (none here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
