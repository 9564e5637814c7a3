/*
 * A crop that grows like the vanilla crops, and whose seed, returned by getBaseSeedId, is
 * LegumesCelestes.GRAINE.
 */
package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Culture des légumes célestes : une culture vanilla dont la graine est
 * {@code LegumesCelestes.GRAINE}. */
public class LegumeCelesteBlock extends CropBlock {

    public static final MapCodec<LegumeCelesteBlock> CODEC = simpleCodec(LegumeCelesteBlock::new);

    public LegumeCelesteBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<CropBlock> codec() {
        // codec() must return MapCodec<CropBlock>, and generics are not covariant, so the raw cast
        // lets this subclass's codec stand in.
        return (MapCodec) CODEC;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return LegumesCelestes.GRAINE.get();
    }
}
