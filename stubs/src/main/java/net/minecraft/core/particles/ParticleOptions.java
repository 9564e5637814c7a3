// Stand-in for the host interface net.minecraft.core.particles.ParticleOptions (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core.particles;

/** A particle to spawn: its type and (for complex types) its parameters. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
