// Stand-in for the host class net.minecraft.world.level.LevelReader (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {

    /** The chunk at these chunk coordinates, made (and loaded) if needed. */
    ChunkAccess getChunk(int x, int z);

    /** Whether the chunk at these chunk coordinates is loaded. */
    boolean hasChunk(int x, int z);

    boolean isClientSide();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    int getSeaLevel();

    /** Sky light without weather: 15 under open sky by day, less at night; block light from emitters. */
    int getMaxLocalRawBrightness(BlockPos pos);

    /** True when no block collision shape and no other entity's box meets the box. */
    boolean noCollision(@Nullable Entity entity, AABB box);

    default ChunkAccess getChunk(BlockPos pos) {
        return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** The height (first free y above the topmost matching block) of a column, from the chunk's heightmap. */
    default int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)).getHeight(type, x & 15, z & 15) + 1;
    }

}
