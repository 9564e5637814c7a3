// Stand-in for the host class net.minecraft.world.item.Rarity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
