/*
 * A leaves block with no added behaviour. Its codec builds instances from block properties alone,
 * and codec() returns that one shared codec.
 */
package com.fentetia.karman.bois;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/// Feuillage de palmier.
public class FeuillesDePalmier extends LeavesBlock {
    public static final MapCodec<FeuillesDePalmier> CODEC = simpleCodec(FeuillesDePalmier::new);

    public FeuillesDePalmier(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<FeuillesDePalmier> codec() {
        return CODEC;
    }
}
