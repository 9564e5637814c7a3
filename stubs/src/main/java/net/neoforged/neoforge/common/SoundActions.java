// Stand-in for the host class net.neoforged.neoforge.common.SoundActions (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common;

/** The fluid sound actions the mod sets. */
public final class SoundActions {
    public static final SoundAction BUCKET_FILL = SoundAction.get("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = SoundAction.get("bucket_empty");
    public static final SoundAction FLUID_VAPORIZE = SoundAction.get("fluid_vaporize");

    private SoundActions() {
    }
}
