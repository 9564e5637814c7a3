// Stand-in for the host class net.minecraft.world.entity.SpawnGroupData (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
