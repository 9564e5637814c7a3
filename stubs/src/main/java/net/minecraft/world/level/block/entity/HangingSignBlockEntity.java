// Stand-in for the host class net.minecraft.world.level.block.entity.HangingSignBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A hanging sign: a sign of the hanging-sign type. */
public class HangingSignBlockEntity extends SignBlockEntity {

    public HangingSignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HANGING_SIGN, pos, state);
    }
}
