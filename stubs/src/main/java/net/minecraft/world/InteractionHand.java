// Stand-in for the host class net.minecraft.world.InteractionHand (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
