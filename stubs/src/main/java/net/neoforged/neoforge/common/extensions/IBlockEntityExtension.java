// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IBlockEntityExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

/** NeoForge's additions to BlockEntity (BlockEntity implements it). */
public interface IBlockEntityExtension {
    /** Called by the host when the block entity joins a loaded level (placed, or its chunk loaded). */
    default void onLoad() {
    }

    /** Called by the host when the chunk holding the block entity unloads. */
    default void onChunkUnloaded() {
    }
}
