// Stand-in for the host class net.neoforged.neoforge.common.NeoForge (NeoForge 21.1): the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    /** The real bus of net.neoforged:bus, for game events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
