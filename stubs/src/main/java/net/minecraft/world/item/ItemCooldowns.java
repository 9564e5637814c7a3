// Stand-in for the host class net.minecraft.world.item.ItemCooldowns (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A player's per-item cooldowns, counted in ticks; the owner calls tick() once per tick. */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /** {start, end} tick of each running cooldown. */
    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
    }

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    /** Fraction of the cooldown left, 1 at the start, 0 when over. */
    public float getCooldownPercent(Item item, float partialTick) {
        int[] span = cooldowns.get(item);
        if (span == null) {
            return 0.0F;
        }
        float total = span[1] - span[0];
        float left = span[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        Iterator<int[]> spans = cooldowns.values().iterator();
        while (spans.hasNext()) {
            if (spans.next()[1] <= tickCount) {
                spans.remove();
            }
        }
    }
}
