// Stand-in for the host interface net.minecraft.network.protocol.Packet (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message to the other side, handled by its listener. */
public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
