/*
 * Wall-mounted counterpart of BanniereDeCoquillage: it has the same white vanilla base, stores the
 * same id and ARGB tint, and has a per-instance codec that rebuilds those values.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Bannière murale de coquillage. */
public class BanniereMurDeCoquillage extends WallBannerBlock {

    private final MapCodec<BanniereMurDeCoquillage> codec;
    private final String id;
    private final int teinte;

    public BanniereMurDeCoquillage(String id, int teinte, BlockBehaviour.Properties proprietes) {
        super(DyeColor.WHITE, proprietes);
        this.id = id;
        this.teinte = teinte;
        this.codec = simpleCodec(p -> new BanniereMurDeCoquillage(id, teinte, p));
    }

    public int teinteArgb() {
        return teinte;
    }

    @Override
    public MapCodec<WallBannerBlock> codec() {
        return (MapCodec<WallBannerBlock>) (MapCodec<?>) codec;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader niveau, BlockPos position, BlockState etat) {
        // Delegates to the floor banner's helper, so picking the wall form gives the same
        // shell-dye banner item, with its patterns and custom name copied.
        return BanniereDeCoquillage.avecMotifs(id, niveau, position);
    }
}
