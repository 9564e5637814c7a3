// Stand-in for the host class net.minecraft.world.level.WorldGenLevel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {

    long getSeed();
}
