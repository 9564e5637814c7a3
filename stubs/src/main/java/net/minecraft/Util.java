// Stand-in for the host class net.minecraft.Util (Minecraft 1.21.1): only what the mod uses.
package net.minecraft;

/** Miscellaneous helpers. */
public final class Util {
    private Util() {
    }

    /** A monotonic clock in milliseconds (not wall time). */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
