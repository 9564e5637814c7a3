// Stand-in for the host class net.minecraft.client.sounds.SoundManager (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * No audio: a played sound stays active until it ends. A tickable sound is ticked every client tick
 * until it stops; any other sound plays for one tick unless it loops. Everything played is recorded.
 */
public class SoundManager {

    private final List<SoundInstance> active = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance tickable && tickable.isStopped()) {
            return;
        }
        if (!active.contains(sound)) {
            active.add(sound);
        }
        played.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    /** One client tick of the sound engine. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(active)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    active.remove(sound);
                }
            } else if (!sound.isLooping()) {
                active.remove(sound);
            }
        }
    }
}
