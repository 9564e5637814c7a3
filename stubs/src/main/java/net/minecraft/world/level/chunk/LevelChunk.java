// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunk (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk of a level: its block states, plus the block-entity and block hooks a level chunk runs. */
public class LevelChunk extends ChunkAccess {

    private final Level level;
    private boolean loaded;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return level.getBlockEntity(pos);
    }

    /**
     * Stores the state, then drops the old block entity if the block changed, calls the old
     * state's onRemove and the new state's onPlace (not during world generation), and makes the
     * new block entity.
     */
    @Override
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // Unlike Minecraft, heightmaps, lighting and the unsaved flag are not updated here.
        BlockState old = super.setBlockState(pos, state, isMoving);
        if (old == null) return null;
        pos = pos.immutable();
        boolean hooks = !level.isClientSide && !level.isGenerating();
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (hooks) old.onRemove(level, pos, state, isMoving);
        if (!sameBlock && old.hasBlockEntity()) level.removeBlockEntity(pos);
        if (hooks) state.onPlace(level, pos, old, isMoving);
        if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock block) {
            BlockEntity present = level.getBlockEntity(pos);
            if (present == null || !present.getType().isValid(state)) {
                BlockEntity made = block.newBlockEntity(pos, state);
                if (made != null) level.setBlockEntity(made);
            } else {
                present.setBlockState(state);
            }
        }
        return old;
    }
}
