// Stand-in for the host class net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Client setup on the mod bus; work queued with enqueueWork runs on the main thread after the event. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {

    private final List<Runnable> work = new ArrayList<>();

    public FMLClientSetupEvent() {}

    /**
     * Returns nothing; NeoForge's enqueueWork returns a CompletableFuture.
     */
    public void enqueueWork(Runnable runnable) {
        synchronized (work) {
            work.add(runnable);
        }
    }

    /** Host: runs the queued work in order, once. */
    public void runEnqueuedWork() {
        List<Runnable> queued;
        synchronized (work) {
            queued = List.copyOf(work);
            work.clear();
        }
        queued.forEach(Runnable::run);
    }
}
