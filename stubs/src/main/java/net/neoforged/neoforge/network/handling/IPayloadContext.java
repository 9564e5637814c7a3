// Stand-in for the host interface net.neoforged.neoforge.network.handling.IPayloadContext (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

/** What a payload handler gets besides the payload: the receiving side's player and its main thread. */
public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    /** The player on the receiving side (on a client, the local player). */
    Player player();
}
