// Stand-in for the host class net.neoforged.neoforge.network.registration.PayloadRegistrar (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Declares payload channels; the host's channel table lives here (one JVM, so one table). */
public class PayloadRegistrar {
    /** A declared server-to-client channel. */
    public record Channel<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version, boolean optional) {
    }

    private static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private final String version;
    private boolean optional;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** Channels declared after this may be missing on the other side without refusing the connection. */
    public PayloadRegistrar optional() {
        // This stub sets the flag on this registrar itself; NeoForge's optional() returns an
        // altered copy and leaves this one unchanged.
        this.optional = true;
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_CLIENT.putIfAbsent(type.id(), new Channel<>(type, codec, handler, version, optional)) != null) {
            throw new IllegalStateException("Payload channel registered twice: " + type.id());
        }
        return this;
    }

    /** Host side: the server-to-client channel with that id, or null (ServerGamePacketListenerImpl.hasChannel asks this). */
    @Nullable
    public static Channel<?> toClient(ResourceLocation id) {
        return TO_CLIENT.get(id);
    }
}
