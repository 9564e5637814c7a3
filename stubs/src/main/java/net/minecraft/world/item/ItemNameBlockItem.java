// Stand-in for the host class net.minecraft.world.item.ItemNameBlockItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item named after itself rather than after its block (seeds, berries...). */
public class ItemNameBlockItem extends BlockItem {
    /**
     * No name override here, unlike the game.
     */
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
