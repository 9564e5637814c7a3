// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IBlockStateExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.ItemAbility;

/** NeoForge's additions to BlockState (BlockState implements it); each forwards to the block. */
public interface IBlockStateExtension {
    private BlockState self() {
        return (BlockState) this;
    }

    default boolean canBeHydrated(BlockGetter getter, BlockPos pos, FluidState fluid, BlockPos fluidPos) {
        return self().getBlock().canBeHydrated(self(), getter, pos, fluid, fluidPos);
    }

    @Nullable
    default BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
        return self().getBlock().getToolModifiedState(self(), context, ability, simulate);
    }
}
