// Stand-in for the host class net.minecraft.server.level.ServerChunkCache (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

/** The loaded chunks of a server level and the tickets that keep chunks loaded. */
public class ServerChunkCache {

    /** Chunks within this many chunks of a player are loaded each tick. */
    public static final int PLAYER_LOAD_RADIUS = 4;

    private final ServerLevel level;
    /** Ticket (kind, centre chunk, value) -> radius. */
    private final Map<Ticket, Integer> tickets = new HashMap<>();

    private record Ticket(TicketType<?> type, int x, int z, Object value) {}

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The level's generator. */
    public ChunkGenerator getGenerator() {
        return level.generator;
    }

    /** The chunk if it is loaded, without loading it. */
    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? level.chunkStorage(x, z, false) : null;
    }

    public boolean hasChunk(int x, int z) {
        return level.hasChunk(x, z);
    }

    /** Keeps the chunks of the ticking area (radius - 2) around pos loaded until the ticket goes; loads them now. */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value, boolean forceTicks) {
        tickets.put(new Ticket(type, pos.x, pos.z, value), radius);
        loadAround(pos.x, pos.z, Math.max(0, radius - 2));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value, boolean forceTicks) {
        tickets.remove(new Ticket(type, pos.x, pos.z, value));
    }

    /** Loads the chunks around players and tickets (called by the level each tick). */
    public void tick() {
        for (ServerPlayer player : level.players()) {
            ChunkPos at = player.chunkPosition();
            // A fixed 4-chunk radius in this stub; Minecraft uses the server's view distance
            // around each player.
            loadAround(at.x, at.z, PLAYER_LOAD_RADIUS);
        }
        for (Map.Entry<Ticket, Integer> entry : new HashMap<>(tickets).entrySet()) {
            loadAround(entry.getKey().x(), entry.getKey().z(), Math.max(0, entry.getValue() - 2));
        }
    }

    private void loadAround(int cx, int cz, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                level.getChunk(cx + dx, cz + dz);
            }
        }
    }
}
