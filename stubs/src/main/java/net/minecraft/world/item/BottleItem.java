// Stand-in for the host class net.minecraft.world.item.BottleItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

/** An empty bottle. */
public class BottleItem extends Item {
    public BottleItem(Item.Properties properties) {
        super(properties);
    }

    /** Replaces one bottle by the filled stack (see ItemUtils.createFilledResult). */
    protected ItemStack turnBottleIntoItem(ItemStack bottle, Player player, ItemStack filled) {
        player.awardStat(Stats.ITEM_USED.get(this));
        return ItemUtils.createFilledResult(bottle, player, filled);
    }
}
