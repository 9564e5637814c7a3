// Stand-in for the host class net.minecraft.world.item.crafting.Recipe (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe: does the input match, and what does it make. */
public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();

    /** What stays in the grid: each item's crafting remainder. */
    default List<ItemStack> getRemainingItems(T input) {
        List<ItemStack> left = new ArrayList<>(java.util.Collections.nCopies(input.size(), ItemStack.EMPTY));
        for (int i = 0; i < left.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.getItem().hasCraftingRemainingItem()) {
                left.set(i, new ItemStack(stack.getItem().getCraftingRemainingItem()));
            }
        }
        return left;
    }

    default boolean isSpecial() {
        return false;
    }
}
