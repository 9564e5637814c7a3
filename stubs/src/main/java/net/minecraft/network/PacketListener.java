// Stand-in for the host interface net.minecraft.network.PacketListener (Minecraft 1.21.1): what handles packets.
package net.minecraft.network;

/** The receiving side of a connection; packets call its handle methods. */
public interface PacketListener {
}
