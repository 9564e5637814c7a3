// Stand-in for the host class net.minecraft.world.level.block.IronBarsBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bars or a pane: a thin post joined to the sides where a sturdy block or another pane stands. */
public class IronBarsBlock extends Block implements SimpleWaterloggedBlock {
    public static final MapCodec<IronBarsBlock> CODEC = simpleCodec(IronBarsBlock::new);
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    @Override
    public MapCodec<? extends IronBarsBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED);
    }

    static BooleanProperty sideProperty(Direction side) {
        return switch (side) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /** A thin post (7..9) with an arm toward each connected side. */
    static VoxelShape postWithArms(BlockState state, double post0, double post1, double height) {
        VoxelShape shape = Block.box(post0, 0, post0, post1, height, post1);
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Block.box(post0, 0, 0, post1, height, post0));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Block.box(post0, 0, post1, post1, height, 16));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Block.box(0, 0, post0, post0, height, post1));
        if (state.getValue(EAST)) shape = Shapes.or(shape, Block.box(post1, 0, post0, 16, height, post1));
        return shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return postWithArms(state, 7, 9, 16);
    }

    protected boolean attachesTo(BlockState neighbor, BlockGetter level, BlockPos neighborPos, Direction toward) {
        // Any sturdy face counts here, and walls never attach. In Minecraft, bars also attach to
        // walls, and some sturdy blocks such as leaves are excluded.
        return neighbor.getBlock() instanceof IronBarsBlock || neighbor.isFaceSturdy(level, neighborPos, toward.getOpposite());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState().setValue(WATERLOGGED,
                context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos next = context.getClickedPos().relative(side);
            state = state.setValue(sideProperty(side), attachesTo(context.getLevel().getBlockState(next), context.getLevel(), next, side));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        if (direction.getAxis().isHorizontal()) {
            // Minecraft also schedules a water tick here when the block is waterlogged; this stub
            // only updates the side.
            return state.setValue(sideProperty(direction), attachesTo(neighborState, level, neighborPos, direction));
        }
        return state;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
