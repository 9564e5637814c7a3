// Stand-in for the host class net.minecraft.world.level.material.FlowingFluid (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A fluid with a source and a flowing form. Plain spreading: on its tick a flowing cell takes its
 * level from its neighbours (or dries up), then the fluid falls into the free cell below, or,
 * when it cannot fall, runs sideways into free cells one level lower.
 */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int level, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, level).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    /** Whether two sources beside an empty cell make a new source there. */
    protected abstract boolean canConvertToSource(Level level);

    /** Runs before the fluid washes a block away. */
    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    protected abstract int getSlopeFindDistance(LevelReader level);

    /** How much the level drops per block of sideways flow. */
    protected abstract int getDropOff(LevelReader level);

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    public float getOwnHeight(FluidState state) {
        return state.getAmount() / 9.0F;
    }

    /** A full cell when the same fluid lies above. */
    @Override
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
        return isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : state.getOwnHeight();
    }

    /** The legacy block level: 0 for a source, 8 - amount for flowing, +8 when falling. */
    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }

    @Override
    protected void tick(Level level, BlockPos pos, FluidState state) {
        if (!state.isSource()) {
            FluidState updated = getNewLiquid(level, pos);
            if (updated.isEmpty()) {
                level.setBlock(pos, updated.createLegacyBlock(), Block.UPDATE_ALL);
                return;
            }
            if (!updated.equals(state)) {
                state = updated;
                level.setBlock(pos, state.createLegacyBlock(), Block.UPDATE_ALL);
                level.scheduleTick(pos, state.getType(), getTickDelay(level));
            }
        }
        spread(level, pos, state);
    }

    /** The state a flowing cell should have given its neighbours. */
    protected FluidState getNewLiquid(Level level, BlockPos pos) {
        FluidState above = level.getFluidState(pos.above());
        if (!above.isEmpty() && isSame(above.getType())) {
            return getFlowing(8, true);
        }
        int best = 0;
        int sources = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            FluidState next = level.getFluidState(pos.relative(side));
            // Block shapes between cells are ignored here; the game lets fluid in only where the
            // shapes allow it.
            if (!next.isEmpty() && isSame(next.getType())) {
                if (next.isSource()) {
                    sources++;
                }
                best = Math.max(best, next.getAmount());
            }
        }
        if (sources >= 2 && canConvertToSource(level)) {
            BlockState below = level.getBlockState(pos.below());
            FluidState belowFluid = below.getFluidState();
            if (below.isSolid() || (belowFluid.isSource() && isSame(belowFluid.getType()))) {
                return getSource(false);
            }
        }
        int amount = best - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    protected void spread(Level level, BlockPos pos, FluidState state) {
        BlockPos below = pos.below();
        if (canFlowInto(level, below)) {
            flowInto(level, below, getFlowing(8, true));
            return;
        }
        if (!level.getFluidState(below).isEmpty() && isSame(level.getFluidState(below).getType())) {
            return;
        }
        int amount = (state.isSource() ? 8 : state.getAmount()) - getDropOff(level);
        if (state.getValue(FALLING)) {
            amount = 7;
        }
        if (amount <= 0) {
            return;
        }
        // The fluid runs into every free side; the game favours the sides nearest a drop, found
        // within getSlopeFindDistance, which this stub never reads.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos next = pos.relative(side);
            FluidState there = level.getFluidState(next);
            boolean lower = there.isEmpty() || (isSame(there.getType()) && !there.isSource() && there.getAmount() < amount);
            if (lower && canFlowInto(level, next)) {
                flowInto(level, next, getFlowing(amount, false));
            }
        }
    }

    /** A cell is free when it holds no block (or a replaceable one) and no other fluid. */
    private boolean canFlowInto(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        FluidState fluid = state.getFluidState();
        if (!fluid.isEmpty()) {
            return isSame(fluid.getType()) && !fluid.isSource();
        }
        // A block that can hold fluid is refused here; the game fills it through placeLiquid.
        return state.isAir() || (state.canBeReplaced() && !(state.getBlock() instanceof LiquidBlockContainer));
    }

    private void flowInto(Level level, BlockPos pos, FluidState fluid) {
        BlockState old = level.getBlockState(pos);
        if (!old.isAir() && old.getFluidState().isEmpty()) {
            beforeDestroyingBlock(level, pos, old);
        }
        level.setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL);
        level.scheduleTick(pos, fluid.getType(), getTickDelay(level));
    }
}
