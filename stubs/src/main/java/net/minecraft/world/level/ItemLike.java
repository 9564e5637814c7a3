// Stand-in for the host class net.minecraft.world.level.ItemLike (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (an item, a block, a registry holder of either). */
public interface ItemLike {
    Item asItem();
}
