/*
 * A standing banner block built on the white vanilla banner that carries its own shell-dye id and
 * ARGB tint. The codec rebuilds a block with the same id and tint around new properties.
 * Pick-block goes through avecMotifs, which the wall form also calls, so both forms yield the
 * shell-dye banner item with the placed banner's patterns and custom name.
 */
package com.fentetia.karman.teinture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Bannière au sol de coquillage. {@link #getCloneItemStack} rend la bannière de coquillage (et non une bannière
 * blanche) au pick-block. */
public class BanniereDeCoquillage extends BannerBlock {

    private final MapCodec<BanniereDeCoquillage> codec;
    private final String id;
    private final int teinte;

    public BanniereDeCoquillage(String id, int teinte, BlockBehaviour.Properties proprietes) {
        // The vanilla constructor needs a DyeColor; the shell colour is carried separately in
        // teinte.
        super(DyeColor.WHITE, proprietes);
        this.id = id;
        this.teinte = teinte;
        // The factory captures id and tint, so a block decoded from properties keeps the same dye.
        this.codec = simpleCodec(p -> new BanniereDeCoquillage(id, teinte, p));
    }

    public int teinteArgb() {
        return teinte;
    }

    @Override
    public MapCodec<BannerBlock> codec() {
        // The cast goes through a wildcard because MapCodec is invariant in its type; this codec
        // only builds BanniereDeCoquillage, which is a BannerBlock.
        return (MapCodec<BannerBlock>) (MapCodec<?>) codec;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader niveau, BlockPos position, BlockState etat) {
        return avecMotifs(id, niveau, position);
    }

    /** Pile bannière de coquillage (id donné) copiant les motifs et le nom custom de la block-entity. */
    static ItemStack avecMotifs(String id, LevelReader niveau, BlockPos position) {
        ItemStack pile = new ItemStack(Teintures.parId(id).banniereObjet().get());
        // With no banner block entity at the position, the plain stack is returned with no
        // patterns or name.
        if (niveau.getBlockEntity(position) instanceof BannerBlockEntity banniere) {
            pile.set(DataComponents.BANNER_PATTERNS, banniere.getPatterns());
            if (banniere.getCustomName() != null) {
                pile.set(DataComponents.CUSTOM_NAME, banniere.getCustomName());
            }
        }
        return pile;
    }
}
