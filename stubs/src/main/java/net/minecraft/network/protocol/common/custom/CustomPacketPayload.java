// Stand-in for the host interface net.minecraft.network.protocol.common.custom.CustomPacketPayload (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod payload sent on its own channel, named by its Type. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The channel id of a payload class. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
