package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Lit de coquillage, avec une texture d'entité propre à sa teinture.
 */
public class LitDeCoquillage extends BedBlock {

    private final MapCodec<LitDeCoquillage> codec;
    private final ResourceLocation texture;

    public LitDeCoquillage(String id, BlockBehaviour.Properties proprietes) {
        // WHITE is a placeholder; the appearance comes from the texture built from the id.
        super(DyeColor.WHITE, proprietes);
        // E.g. id "corail" gives fentetia_karman:textures/entity/bed/corail.png; the file must
        // exist, otherwise the texture is missing.
        this.texture = ResourceLocation.fromNamespaceAndPath("fentetia_karman", "textures/entity/bed/" + id + ".png");
        this.codec = simpleCodec(p -> new LitDeCoquillage(id, p));
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public MapCodec<BedBlock> codec() {
        // Cast through a wildcard because MapCodec is invariant.
        return (MapCodec<BedBlock>) (MapCodec<?>) codec;
    }

}
