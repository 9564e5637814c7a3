// Stand-in for the host interface net.neoforged.neoforge.network.handling.IPayloadHandler (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.network.handling;

/** Handles a received payload. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
