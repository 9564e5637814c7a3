// Stand-in for the host class net.minecraft.server.level.TicketType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

/** A kind of chunk ticket, by name. */
public final class TicketType<T> {

    /**
     * Carries no comparator or timeout, unlike vanilla.
     */
    public static final TicketType<ChunkPos> FORCED = new TicketType<>("forced");

    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
