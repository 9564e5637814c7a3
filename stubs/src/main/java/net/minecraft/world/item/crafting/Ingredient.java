// Stand-in for the host class net.minecraft.world.item.crafting.Ingredient (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** A set of accepted items (a repair material...). */
public final class Ingredient implements Predicate<ItemStack> {
    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toArray(Item[]::new));
    }

    @Override
    public boolean test(ItemStack stack) {
        // With no items this matches nothing; vanilla's empty ingredient matches an empty stack.
        if (stack == null) {
            return false;
        }
        for (Item accepted : items) {
            if (stack.is(accepted)) {
                return true;
            }
        }
        return false;
    }
}
