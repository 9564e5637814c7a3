/*
 * A glazed terracotta block with no extra state; its static codec builds instances from properties
 * alone, and codec() widens it to GlazedTerracottaBlock through a wildcard cast, because MapCodec
 * types are invariant.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.GlazedTerracottaBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Terre cuite émaillée de coquillage. */
class EmailDeCoquillage extends GlazedTerracottaBlock {

    public static final MapCodec<EmailDeCoquillage> CODEC = simpleCodec(EmailDeCoquillage::new);

    EmailDeCoquillage(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<GlazedTerracottaBlock> codec() {
        return (MapCodec<GlazedTerracottaBlock>) (MapCodec<?>) CODEC;
    }
}
