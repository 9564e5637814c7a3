// Stand-in for the host class net.minecraft.world.level.StructureManager (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

/** Access to the structures of a level during generation; pieces get it but read nothing from it here. */
public class StructureManager {
}
