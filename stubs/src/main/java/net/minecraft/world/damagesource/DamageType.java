// Stand-in for the host class net.minecraft.world.damagesource.DamageType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
