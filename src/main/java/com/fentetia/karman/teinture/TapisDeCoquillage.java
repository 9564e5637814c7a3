/*
 * A carpet block with no extra state. Its codec() returns the subclass codec directly, with no
 * cast, because the overridden signature accepts that return type.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Tapis de coquillage. */
class TapisDeCoquillage extends CarpetBlock {

    public static final MapCodec<TapisDeCoquillage> CODEC = simpleCodec(TapisDeCoquillage::new);

    TapisDeCoquillage(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<TapisDeCoquillage> codec() {
        return CODEC;
    }
}
