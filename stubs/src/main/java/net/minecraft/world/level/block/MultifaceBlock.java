// Stand-in for the host class net.minecraft.world.level.block.MultifaceBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block made of flat faces stuck on any of the six sides. */
public abstract class MultifaceBlock extends Block {
    private static final java.util.Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = new java.util.EnumMap<>(java.util.Map.of(
            Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN,
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST));

    protected MultifaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = defaultBlockState();
        for (BooleanProperty face : PROPERTY_BY_DIRECTION.values()) {
            state = state.setValue(face, false);
        }
        registerDefaultState(state);
    }

    @Override
    protected abstract MapCodec<? extends MultifaceBlock> codec();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.UP, BlockStateProperties.DOWN, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    public static BooleanProperty getFaceProperty(Direction direction) {
        return PROPERTY_BY_DIRECTION.get(direction);
    }

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty face = getFaceProperty(direction);
        return state.hasProperty(face) && state.getValue(face);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = net.minecraft.world.phys.shapes.Shapes.empty();
        if (hasFace(state, Direction.UP)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(0, 15, 0, 16, 16, 16));
        if (hasFace(state, Direction.DOWN)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(0, 0, 0, 16, 1, 16));
        if (hasFace(state, Direction.NORTH)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(0, 0, 0, 16, 16, 1));
        if (hasFace(state, Direction.SOUTH)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(0, 0, 15, 16, 16, 16));
        if (hasFace(state, Direction.WEST)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(0, 0, 0, 1, 16, 16));
        if (hasFace(state, Direction.EAST)) shape = net.minecraft.world.phys.shapes.Shapes.or(shape, Block.box(15, 0, 0, 16, 16, 16));
        // With no faces set, this stub returns a one-pixel floor slab, where the real block falls
        // back to a full block shape.
        return shape.isEmpty() ? Block.box(0, 0, 0, 16, 1, 16) : shape;
    }
}
