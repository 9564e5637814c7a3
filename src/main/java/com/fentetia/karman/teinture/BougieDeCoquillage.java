/*
 * A candle block with no extra state; its static codec builds instances from block properties
 * alone, and codec() exposes it as the CandleBlock type through a wildcard cast.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Bougie de coquillage. */
class BougieDeCoquillage extends CandleBlock {

    public static final MapCodec<BougieDeCoquillage> CODEC = simpleCodec(BougieDeCoquillage::new);

    BougieDeCoquillage(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<CandleBlock> codec() {
        return (MapCodec<CandleBlock>) (MapCodec<?>) CODEC;
    }
}
