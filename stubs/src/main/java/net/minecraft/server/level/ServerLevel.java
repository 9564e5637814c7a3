// Stand-in for the host class net.minecraft.server.level.ServerLevel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** A server world: generates chunks when they load, and ticks time, chunks, blocks and entities. */
public class ServerLevel extends Level implements WorldGenLevel {

    private final MinecraftServer server;
    final ChunkGenerator generator;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    /** Which players see which entity (within its tracking range). */
    private final Map<Entity, Set<ServerPlayer>> seenBy = new IdentityHashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType,
                       ChunkGenerator generator, long seed) {
        super(dimension, server.registryAccess(), dimensionType, false, seed);
        this.server = server;
        this.generator = generator;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this);
        this.dataStorage = new DimensionDataStorage(server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Level> T getLevel() {
        return (T) this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public int getSeaLevel() {
        return generator.getSeaLevel();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public PotionBrewing potionBrewing() {
        return server.potionBrewing();
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    /** Chunks written out when unloaded: their sections and saved attachments, read back on the next load. */
    private final Map<Long, SavedChunk> savedChunks = new java.util.HashMap<>();

    private record SavedChunk(LevelChunkSection[] sections, @Nullable net.minecraft.nbt.CompoundTag attachments) {}

    /**
     * Unloads a chunk: its block states and its saved attachments (those with a codec, through it) are
     * written out and the level forgets the chunk. Entities and block entities stay in the level.
     */
    public void unloadChunk(int x, int z) {
        LevelChunk chunk = forgetChunk(x, z);
        if (chunk != null) savedChunks.put(ChunkPos.asLong(x, z), new SavedChunk(chunk.getSections(), chunk.serializeAttachments()));
    }

    /**
     * A chunk written out before is read back (no generation) and ChunkEvent.Load is posted with newChunk
     * false; a new chunk is generated (without cascading into neighbours), then ChunkEvent.Load is posted.
     */
    @Override
    protected void onChunkLoaded(LevelChunk chunk) {
        SavedChunk saved = savedChunks.remove(chunk.getPos().toLong());
        if (saved != null) {
            System.arraycopy(saved.sections(), 0, chunk.getSections(), 0, chunk.getSections().length);
            if (saved.attachments() != null) chunk.deserializeAttachments(saved.attachments());
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, false));
            return;
        }
        generating++;
        try {
            generator.generate(this, chunk);
        } finally {
            generating--;
        }
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, true));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) super.players().stream().filter(ServerPlayer.class::isInstance).toList();
    }

    public Iterable<Entity> getAllEntities() {
        return liveEntities();
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : liveEntities()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    /** An entity arriving from another level (same object for players). */
    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    /** Recorded; returns how many players are within 32 blocks (the ones the particles go to). */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        record("particle", particle, x, y, z);
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (player.distanceToSqr(x, y, z) < 32.0 * 32.0) sent++;
        }
        return sent;
    }

    // ------------------------------------------------------------------ ticking

    /**
     * One level tick: game and day time, chunk loading around players and tickets, due scheduled
     * ticks, random ticks, block entities, then entities (despawn check, then EntityTickEvent
     * Pre/Post around each tick), then which players see which entity.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        chunkSource.tick();
        runScheduledTicks();
        tickRandomBlocks();
        // Block entities tick before entities in this stub; Minecraft ticks them after the
        // entities.
        tickBlockEntities();
        for (Entity entity : liveEntities()) {
            if (entity.isRemoved() || entity.isPassenger()) continue;
            entity.checkDespawn();
            if (entity.isRemoved()) continue;
            tickNonPassenger(entity);
        }
        updateTracking();
    }

    /**
     * A player sees an entity within its type's tracking range (chunks x 16 blocks):
     * startSeenByPlayer when it comes in, stopSeenByPlayer when it leaves it or the level.
     */
    private void updateTracking() {
        List<Entity> live = liveEntities();
        List<ServerPlayer> players = players();
        Set<Entity> present = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
        present.addAll(live);
        for (Map.Entry<Entity, Set<ServerPlayer>> entry : new ArrayList<>(seenBy.entrySet())) {
            if (present.contains(entry.getKey())) continue;
            for (ServerPlayer player : entry.getValue()) entry.getKey().stopSeenByPlayer(player);
            seenBy.remove(entry.getKey());
        }
        for (Entity entity : live) {
            double range = entity.getType().clientTrackingRange() * 16.0;
            Set<ServerPlayer> seers = seenBy.computeIfAbsent(entity, e -> new HashSet<>());
            for (ServerPlayer player : new ArrayList<>(seers)) {
                if (player.isRemoved() || player.level() != this || player.distanceToSqr(entity.getX(), entity.getY(), entity.getZ()) > range * range) {
                    seers.remove(player);
                    entity.stopSeenByPlayer(player);
                }
            }
            for (ServerPlayer player : players) {
                if (player == entity || seers.contains(player)) continue;
                if (player.distanceToSqr(entity.getX(), entity.getY(), entity.getZ()) <= range * range) {
                    seers.add(player);
                    entity.startSeenByPlayer(player);
                }
            }
        }
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(tick -> {
            if (tick.due() <= gameTime) {
                due.add(tick);
                return true;
            }
            return false;
        });
        // Due ticks run in stored order with no per-tick cap in this stub; Minecraft orders them
        // by due time and priority and caps how many run per tick.
        for (ScheduledTick tick : due) {
            if (tick.block() != null) {
                BlockState state = getBlockState(tick.pos());
                if (state.is(tick.block())) state.tick(this, tick.pos(), random);
            } else {
                FluidState fluid = getFluidState(tick.pos());
                if (fluid.getType() == tick.fluid()) fluid.tick(this, tick.pos());
            }
        }
    }

    /** Per loaded chunk and non-empty section, as many random positions as randomTickSpeed. */
    private void tickRandomBlocks() {
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        List<LevelChunk> loaded = new ArrayList<>();
        for (LevelChunk chunk : allChunks()) {
            if (chunk.isLoaded()) loaded.add(chunk);
        }
        for (LevelChunk chunk : loaded) {
            LevelChunkSection[] sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].hasOnlyAir()) continue;
                for (int n = 0; n < speed; n++) {
                    pos.set(chunk.getPos().getMinBlockX() + random.nextInt(16),
                        getMinBuildHeight() + (i << 4) + random.nextInt(16),
                        chunk.getPos().getMinBlockZ() + random.nextInt(16));
                    BlockState state = getBlockState(pos);
                    // Only block states random-tick in this stub; Minecraft also random-ticks the
                    // fluid state at the position.
                    if (state.isRandomlyTicking()) state.randomTick(this, pos.immutable(), random);
                }
            }
        }
    }

    /** Old position kept, tickCount advanced, tick() run between the NeoForge events; riders follow. */
    public void tickNonPassenger(Entity entity) {
        EntityTickEvent.Pre pre = NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
        if (!pre.isCanceled()) {
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        // Only direct riders tick in this stub; Minecraft also ticks riders of riders recursively.
        for (Entity passenger : new ArrayList<>(entity.getPassengers())) {
            if (passenger.isRemoved() || passenger.getVehicle() != entity) continue;
            EntityTickEvent.Pre riderPre = NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(passenger));
            if (riderPre.isCanceled()) continue;
            passenger.setOldPosAndRot();
            passenger.tickCount++;
            passenger.rideTick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(passenger));
        }
    }
}
