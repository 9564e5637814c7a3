// Stand-in for the host class net.minecraft.stats.Stats (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("minecraft:used");

    private Stats() {
    }
}
