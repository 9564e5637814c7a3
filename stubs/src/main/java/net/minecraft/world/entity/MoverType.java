// Stand-in for the host class net.minecraft.world.entity.MoverType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
