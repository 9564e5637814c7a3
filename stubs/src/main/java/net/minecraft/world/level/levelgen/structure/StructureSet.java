// Stand-in for the host record net.minecraft.world.level.levelgen.structure.StructureSet (Minecraft 1.21.1):
// only the placement the mod reads (its structures are named by the data file only).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(StructurePlacement placement) {
}
