// Stand-in for the host class net.minecraft.world.level.levelgen.structure.placement.StructurePlacement (Minecraft 1.21.1).
package net.minecraft.world.level.levelgen.structure.placement;

/** Where the structures of a set may start. */
public abstract class StructurePlacement {
}
