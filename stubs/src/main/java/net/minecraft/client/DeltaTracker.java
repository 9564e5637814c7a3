// Stand-in for the host class net.minecraft.client.DeltaTracker (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client;

/** The fraction of a tick elapsed at render time. */
public interface DeltaTracker {

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker frozen at one partial tick (the stand-in renders at chosen instants). */
    static DeltaTracker of(float partialTick) {
        // Ignores runsNormally, unlike vanilla's timer.
        return runsNormally -> partialTick;
    }
}
