package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** La vitre des teintes de coquillage : des barreaux ajourés de ce verre coloré, qui se connectent en panneau. */
class VitreDeCoquillage extends IronBarsBlock {

    /**
     * Built only from properties; the pane connects through the iron bars shape logic.
     */
    public static final MapCodec<VitreDeCoquillage> CODEC = simpleCodec(VitreDeCoquillage::new);

    /**
     * Gets the same glass settings as the full glass block of its tint.
     */
    VitreDeCoquillage(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<VitreDeCoquillage> codec() {
        return CODEC;
    }
}
