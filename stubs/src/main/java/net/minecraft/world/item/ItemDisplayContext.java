// Stand-in for the host class net.minecraft.world.item.ItemDisplayContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/** Where an item is drawn. */
public enum ItemDisplayContext {
    NONE,
    GROUND
}
