// Stand-in for the host class net.minecraft.world.item.enchantment.ItemEnchantments (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;

/** The enchantments on a stack with their levels. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Map.copyOf(levels);
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : levels.entrySet()) {
            if (entry.getKey().value() == enchantment.value()) {
                return entry.getValue();
            }
        }
        return 0;
    }
}
