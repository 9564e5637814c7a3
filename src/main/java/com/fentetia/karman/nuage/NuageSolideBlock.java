package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Nuage solide : le sol des îles de la Mer de Karman, un bloc plein sur lequel on marche et
 * vers lequel reviennent les champs de nuage. Ses réglages (dureté, glissance, sons) sont donnés
 * à l’enregistrement, dans {@link NuageFluids#SOLIDE}. */
public class NuageSolideBlock extends Block {

    /**
     * The codec rebuilds the block from its properties alone; this class has no other field to
     * serialise.
     */
    public static final MapCodec<NuageSolideBlock> CODEC = simpleCodec(NuageSolideBlock::new);

    /**
     * Hardness, slipperiness and sounds all come in through these properties.
     */
    public NuageSolideBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /**
     * Each block class must answer with a codec for its own type.
     */
    @Override
    public MapCodec<NuageSolideBlock> codec() {
        return CODEC;
    }
}
