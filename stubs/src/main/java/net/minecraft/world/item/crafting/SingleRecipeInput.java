// Stand-in for the host record net.minecraft.world.item.crafting.SingleRecipeInput (Minecraft 1.21.1): one stack (a furnace's input).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** The one stack a cooking recipe looks at. */
public record SingleRecipeInput(ItemStack item) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        if (index != 0) throw new IllegalArgumentException("No item at slot " + index);
        return item;
    }

    @Override
    public int size() {
        return 1;
    }
}
