// Stand-in for the host class net.minecraft.world.item.BannerItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.Block;

/** A banner: a standing block and a wall block. */
public class BannerItem extends StandingAndWallBlockItem {
    public BannerItem(Block block, Block wallBlock, Item.Properties properties) {
        super(block, wallBlock, properties, net.minecraft.core.Direction.DOWN);
    }

    /** The banner block's base colour. */
    public DyeColor getColor() {
        return ((AbstractBannerBlock) getBlock()).getColor();
    }
}
