// Stand-in for the host class net.minecraft.world.level.block.GrindstoneBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A grindstone stuck on a floor, wall or ceiling. */
public class GrindstoneBlock extends FaceAttachedHorizontalDirectionalBlock {

    public GrindstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(FACE, net.minecraft.world.level.block.state.properties.AttachFace.WALL));
    }

    @Override
    public MapCodec<? extends GrindstoneBlock> codec() {
        return simpleCodec(GrindstoneBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FACE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One fixed box is used for every face and facing, and using the block opens no menu,
        // unlike Minecraft's grindstone.
        return Block.box(2, 0, 2, 14, 16, 14);
    }
}
