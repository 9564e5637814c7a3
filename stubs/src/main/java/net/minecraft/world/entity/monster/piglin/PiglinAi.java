// Stand-in for the host class net.minecraft.world.entity.monster.piglin.PiglinAi (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.player.Player;

/** Piglin reactions. The stand-in host has no piglins, so there is nobody to anger. */
public class PiglinAi {
    /**
     * Empty here; Minecraft angers nearby piglins.
     */
    public static void angerNearbyPiglins(Player player, boolean requireLineOfSight) {
    }
}
