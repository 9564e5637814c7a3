/*
 * The placed block of the cloud fluid, bound to its source fluid, and letting skylight pass
 * straight through.
 */
package com.fentetia.karman.nuage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/** Bloc du fluide de nuage. */
public class NuageBlock extends LiquidBlock {

    public NuageBlock(BlockBehaviour.Properties properties) {
        // NuageFluids.SOURCE is resolved here, so that fluid must already be registered when this
        // block is constructed.
        super(NuageFluids.SOURCE.get(), properties);
    }

    /** Laisse passer la lumière du ciel. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }
}
