// Stand-in for the host class net.minecraft.world.level.levelgen.structure.StructureType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A kind of structure: the codec that reads its structure files. */
public interface StructureType<S extends Structure> {

    MapCodec<S> codec();
}
