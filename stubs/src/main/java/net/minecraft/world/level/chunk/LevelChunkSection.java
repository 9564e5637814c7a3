// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunkSection (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of block states; null entries are air. */
public class LevelChunkSection {

    /**
     * A plain array instead of Minecraft's paletted container; no ticking-block or fluid counts
     * are kept.
     */
    private final BlockState[] states = new BlockState[4096];
    private int nonAir;

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[index(x, y, z)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** Sets the state at local coordinates and returns the previous one. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x, y, z);
        BlockState old = states[i];
        BlockState stored = state.isAir() ? null : state;
        states[i] = stored;
        if (old == null && stored != null) nonAir++;
        if (old != null && stored == null) nonAir--;
        return old == null ? Blocks.AIR.defaultBlockState() : old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }
}
