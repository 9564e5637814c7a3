// Stand-in for the host class net.minecraft.network.RegistryFriendlyByteBuf (Minecraft 1.21.1): a buffer that knows the registries.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** The buffer play payloads are written to; carries the registries for registry-aware codecs. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
