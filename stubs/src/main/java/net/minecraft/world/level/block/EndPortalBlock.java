// Stand-in for the host class net.minecraft.world.level.block.EndPortalBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The end portal surface: a thin plate. */
public class EndPortalBlock extends Block {

    /**
     * No entityInside here, so nothing teleports, unlike Minecraft.
     */
    public EndPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<EndPortalBlock> codec() {
        return simpleCodec(EndPortalBlock::new);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.box(0, 6, 0, 16, 12, 16);
    }
}
