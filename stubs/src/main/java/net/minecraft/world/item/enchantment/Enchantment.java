// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantment (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.enchantment;

/** An enchantment kind (data-driven in the host; the stand-in knows only its max level). */
public record Enchantment(int maxLevel) {
}
