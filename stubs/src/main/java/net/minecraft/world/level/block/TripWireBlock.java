// Stand-in for the host class net.minecraft.world.level.block.TripWireBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A tripwire string: a thin line. */
public class TripWireBlock extends Block {

    public TripWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<TripWireBlock> codec() {
        return simpleCodec(TripWireBlock::new);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always this shape here, while the real wire is 8 high when unattached.
        return Block.box(0, 1, 0, 16, 2.5, 16);
    }
}
