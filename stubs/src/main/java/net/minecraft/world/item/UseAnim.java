// Stand-in for the host class net.minecraft.world.item.UseAnim (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/** How the holder is drawn while using an item. */
public enum UseAnim {
    /**
     * Vanilla also has BOW, SPEAR and more values.
     */
    NONE,
    EAT,
    DRINK,
    BLOCK
}
