// Stand-in for the host class net.neoforged.neoforge.network.PacketDistributor (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads. There is no socket: each payload is written to bytes with its channel's codec
 * and read back, as the wire would; the copy is recorded and, when a client player is attached in
 * this JVM, handed at once to the channel's handler with that player.
 */
public final class PacketDistributor {
    /** A payload as it arrived on the other side. */
    public record Sent(ServerPlayer to, CustomPacketPayload payload) {
    }

    private static final List<Sent> SENT = new ArrayList<>();
    @Nullable
    private static Player client;

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Channel<?> channel = PayloadRegistrar.toClient(payload.type().id());
        if (channel == null) {
            throw new IllegalStateException("No channel registered for payload " + payload.type().id());
        }
        CustomPacketPayload received = throughWire(channel, payload, player.registryAccess());
        synchronized (SENT) {
            SENT.add(new Sent(player, received));
        }
        // Every payload reaches the attached client, whichever player it was sent to.
        if (client != null) {
            deliver(channel, received, client);
        }
    }

    /** Host side: the payloads sent so far (as received), oldest first. */
    public static List<Sent> sent() {
        synchronized (SENT) {
            return List.copyOf(SENT);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T throughWire(PayloadRegistrar.Channel<T> channel, CustomPacketPayload payload,
                                                                  RegistryAccess registries) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(registries);
        channel.codec().encode(buffer, (T) payload);
        return channel.codec().decode(buffer);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Channel<T> channel, CustomPacketPayload payload, Player receiver) {
        channel.handler().handle((T) payload, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                // This runs at once on the sending thread; NeoForge queues it for the receiver's
                // main thread.
                work.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() {
                return receiver;
            }
        });
    }
}
