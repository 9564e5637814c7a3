// Stand-in for the host class net.minecraft.world.entity.projectile.ItemSupplier (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

/** An entity drawn as an item (thrown items, eyes). */
public interface ItemSupplier {
    ItemStack getItem();
}
