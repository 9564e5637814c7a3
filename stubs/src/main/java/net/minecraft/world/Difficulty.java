// Stand-in for the host class net.minecraft.world.Difficulty (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD;

    public int getId() {
        return ordinal();
    }
}
