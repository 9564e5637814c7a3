// Stand-in for the host class net.minecraft.world.level.block.ConcretePowderBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/** Powder that turns into its concrete when it touches water. */
public class ConcretePowderBlock extends Block {
    private final Block concrete;

    /**
     * Extends Block here, so the powder never falls; in Minecraft it is a falling block that also
     * hardens where it lands in water.
     */
    public ConcretePowderBlock(Block concrete, BlockBehaviour.Properties properties) {
        super(properties);
        this.concrete = concrete;
    }

    @Override
    public MapCodec<? extends ConcretePowderBlock> codec() {
        return simpleCodec(p -> new ConcretePowderBlock(concrete, p));
    }

    /**
     * No sturdy-face check here; Minecraft ignores water behind a neighbour's sturdy face.
     */
    private static boolean touchesWater(BlockGetter level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            if (side != Direction.DOWN && level.getFluidState(pos.relative(side)).getType() == Fluids.WATER
                    || level.getFluidState(pos.relative(side)).getType() == Fluids.FLOWING_WATER) {
                return true;
            }
        }
        return level.getFluidState(pos).getType() == Fluids.WATER;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return touchesWater(context.getLevel(), context.getClickedPos()) ? concrete.defaultBlockState() : defaultBlockState();
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return touchesWater(level, pos) ? concrete.defaultBlockState() : state;
    }
}
