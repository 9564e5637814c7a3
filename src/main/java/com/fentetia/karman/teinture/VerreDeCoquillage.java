package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Le verre des teintes de coquillage : celui du vitrail, coloré et interdit aux monstres. */
class VerreDeCoquillage extends TransparentBlock {

    /**
     * The codec rebuilds the block from its properties alone; this block stores no other state.
     */
    public static final MapCodec<VerreDeCoquillage> CODEC = simpleCodec(VerreDeCoquillage::new);

    /**
     * The glass settings come from Teintures, where it is registered.
     */
    VerreDeCoquillage(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<VerreDeCoquillage> codec() {
        return CODEC;
    }
}
