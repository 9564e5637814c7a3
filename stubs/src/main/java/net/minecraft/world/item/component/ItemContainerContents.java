// Stand-in for the host class net.minecraft.world.item.component.ItemContainerContents (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** The items inside a container item (a shulker box). */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        // Keeps trailing empty slots, which vanilla trims off.
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack stack : items) {
            copies.add(stack.copy());
        }
        return new ItemContainerContents(List.copyOf(copies));
    }

    /** Copies of the items, slot by slot. */
    public Stream<ItemStack> stream() {
        return items.stream().map(ItemStack::copy);
    }
}
