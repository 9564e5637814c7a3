// Stand-in for the host enum net.minecraft.world.level.material.PushReaction (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.material;

/** What a piston does to a block: move it, break it, or stop. */
public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK
}
