// Stand-in for the host class net.minecraft.world.entity.RelativeMovement (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

/** Teleport coordinates taken as offsets rather than absolute values. */
public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
