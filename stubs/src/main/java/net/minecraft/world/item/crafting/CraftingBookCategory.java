// Stand-in for the host class net.minecraft.world.item.crafting.CraftingBookCategory (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC
}
