// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IBlockExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/** NeoForge's additions to Block (Block implements it). */
public interface IBlockExtension {
    /** Whether the fluid at fluidPos keeps this block (farmland) moist: water, or a fluid type that hydrates. */
    default boolean canBeHydrated(BlockState state, BlockGetter getter, BlockPos pos, FluidState fluid, BlockPos fluidPos) {
        return fluid.is(FluidTags.WATER) || fluid.getFluidType().canHydrate(fluid, getter, fluidPos, state, pos);
    }

    /**
     * The state this block turns into when a tool performs the ability on it (strip, till,
     * light...), or null when the tool does nothing here. Blocks that react override it; by default
     * an item that can light fire lights an unlit candle or campfire.
     */
    @Nullable
    default BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility ability, boolean simulate) {
        // Unlike NeoForge, whose default also returns the stripped state for AXE_STRIP, this stub
        // returns null for every other ability.
        if (ability == ItemAbilities.FIRESTARTER_LIGHT && context.getItemInHand().canPerformAction(ability)
                && (state.getBlock() instanceof CandleBlock || state.getBlock() instanceof CampfireBlock)
                && !state.getValue(BlockStateProperties.LIT)) {
            return state.setValue(BlockStateProperties.LIT, true);
        }
        return null;
    }
}
