// Stand-in for the host class net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
