// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** A player's connection. There is no network: sent packets are recorded in order. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Only records the packet; vanilla sends it over the connection.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    /** Whether the client side registered this payload channel. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.toClient(type.id()) != null;
    }
}
