// Stand-in for the host interface net.minecraft.core.HolderLookup (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core;

public interface HolderLookup<T> {

    /** What saving and loading are handed: the registries (a RegistryAccess in this host). */
    interface Provider {
    }
}
