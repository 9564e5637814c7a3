// Stand-in for the host enum net.minecraft.world.level.block.RenderShape (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

/** How a block is drawn: its model, nothing, or by its block-entity renderer alone. */
public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
