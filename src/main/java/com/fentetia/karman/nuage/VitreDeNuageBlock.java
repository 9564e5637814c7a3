/*
 * Pane block whose shape and neighbour connections come from the inherited IronBarsBlock logic; it
 * only adds its own codec.
 */
package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * La vitre de nuage, qui se connecte comme des barreaux.
 */
public class VitreDeNuageBlock extends IronBarsBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, so the constructor must keep
     * taking exactly one Properties argument.
     */
    public static final MapCodec<VitreDeNuageBlock> CODEC = simpleCodec(VitreDeNuageBlock::new);

    public VitreDeNuageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<VitreDeNuageBlock> codec() {
        return CODEC;
    }
}
