/*
 * A concrete powder block that hardens into the concrete block given to its constructor.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ConcretePowderBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Poudre de béton de coquillage ; durcit en le béton donné. */
class PoudreDeBetonDeCoquillage extends ConcretePowderBlock {

    private final MapCodec<PoudreDeBetonDeCoquillage> codec;

    PoudreDeBetonDeCoquillage(Block beton, BlockBehaviour.Properties proprietes) {
        super(beton, proprietes);
        // The codec is per instance because its factory must capture the target concrete, so a
        // decoded copy hardens into the same block.
        this.codec = simpleCodec(p -> new PoudreDeBetonDeCoquillage(beton, p));
    }

    @Override
    public MapCodec<ConcretePowderBlock> codec() {
        return (MapCodec<ConcretePowderBlock>) (MapCodec<?>) codec;
    }
}
