// Stand-in for the host class net.minecraft.world.entity.Pose (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    CROUCHING,
    DYING
}
