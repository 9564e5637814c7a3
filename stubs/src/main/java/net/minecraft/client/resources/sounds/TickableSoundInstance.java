// Stand-in for the host class net.minecraft.client.resources.sounds.TickableSoundInstance (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.resources.sounds;

/** A sound updated every client tick until it stops itself. */
public interface TickableSoundInstance extends SoundInstance {

    boolean isStopped();

    void tick();
}
