/*
 * A see-through block with TransparentBlock's glass-like behaviour, plus the codec each block
 * subclass must supply.
 */
package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class VerreDeNuageBlock extends TransparentBlock {
    /**
     * Rebuilds the block from its Properties.
     */
    public static final MapCodec<VerreDeNuageBlock> CODEC = simpleCodec(VerreDeNuageBlock::new);

    public VerreDeNuageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<VerreDeNuageBlock> codec() {
        return CODEC;
    }
}
