// Stand-in for the host class net.minecraft.world.level.chunk.ChunkAccess (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * A 16-wide column of block states in sections, with data attachments. Heightmaps are computed
 * from the stored states when asked.
 */
public abstract class ChunkAccess extends AttachmentHolder implements BlockGetter {

    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        this.sections = new LevelChunkSection[Math.max(1, (levelHeightAccessor.getHeight() + 15) >> 4)];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    @Override
    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    @Override
    public int getHeight() {
        return levelHeightAccessor.getHeight();
    }

    protected int sectionIndex(int y) {
        return (y - getMinBuildHeight()) >> 4;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        return sections[sectionIndex(y)].getBlockState(pos.getX(), y - getMinBuildHeight(), pos.getZ());
    }

    /** Stores the state; returns the previous state, or null when nothing changed. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return null;
        LevelChunkSection section = sections[sectionIndex(y)];
        BlockState old = section.getBlockState(pos.getX(), y - getMinBuildHeight(), pos.getZ());
        if (old == state) return null;
        section.setBlockState(pos.getX(), y - getMinBuildHeight(), pos.getZ(), state);
        return old;
    }

    /** The y of the topmost block of the column that the heightmap type counts, or minY - 1. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Minecraft reads a stored heightmap; this stub scans the sections from the top on every
        // call.
        int lx = x & 15, lz = z & 15;
        for (int i = sections.length - 1; i >= 0; i--) {
            LevelChunkSection section = sections[i];
            if (section.hasOnlyAir()) continue;
            for (int ly = 15; ly >= 0; ly--) {
                if (type.isOpaque().test(section.getBlockState(lx, ly, lz))) {
                    return getMinBuildHeight() + (i << 4) + ly;
                }
            }
        }
        return getMinBuildHeight() - 1;
    }
}
