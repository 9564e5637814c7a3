// Stand-in for the host class net.minecraft.world.item.trading.ItemCost (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A price: so many of an item. */
public record ItemCost(Item item, int count) {
    public ItemStack itemStack() {
        // New stack per call; the host returns one stored stack.
        return new ItemStack(item, count);
    }
}
