// Stand-in for the host class net.minecraft.world.item.ItemUtils (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** Starts using the held item at once (drinks). */
    public static InteractionResultHolder<ItemStack> startUsingInstantly(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    /**
     * Turns one item of the empty stack into the filled one: a creative player keeps the empty stack; else
     * one is taken, and the filled stack replaces it or goes to the inventory (dropped when full).
     */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        // A creative player gets no filled stack here; the game adds one unless it is already
        // held.
        if (player.getAbilities().instabuild) {
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) {
            return filled;
        }
        if (!player.getInventory().add(filled)) {
            player.drop(filled, false);
        }
        return empty;
    }
}
