// Stand-in for the host class net.minecraft.world.level.Level (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world: block states kept by chunk sections (air where nothing was set), block entities by
 * position, and the entities in it. Chunks are made silently on write; getChunk(x, z) loads one.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {

    public static final ResourceKey<Level> OVERWORLD =
        ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random;
    protected final ResourceKey<Level> dimension;
    protected final DimensionType dimensionType;
    protected final RegistryAccess registryAccess;
    protected final GameRules gameRules = new GameRules();
    protected final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    protected long dayTime;
    protected long gameTime;
    protected float rainLevel;
    protected Difficulty difficulty = Difficulty.NORMAL;
    /** The brewing mixes; a server level reads its server's. */
    protected PotionBrewing potionBrewing = new PotionBrewing.Builder().build();
    /** The recipes; a server level reads its server's. */
    protected RecipeManager recipeManager = new RecipeManager();
    @Nullable
    protected BlockPos spawnPos;

    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** Ticks asked for by scheduleTick, run by a server level when due. */
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    /** While above zero, writes do not load chunks and skip block hooks (world generation). */
    protected int generating;
    /** Sounds, particles and level events, recorded so they can be read (no rendering, no audio). */
    public final List<Recorded> recorded = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType,
                    boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
    }

    /** A scheduled block or fluid tick. */
    public record ScheduledTick(BlockPos pos, @Nullable Block block, @Nullable Fluid fluid, long due) {}

    /** One recorded effect: kind is "sound", "particle", "level_event", "game_event" or "entity_event". */
    public record Recorded(String kind, Object what, double x, double y, double z) {}

    protected void record(String kind, Object what, double x, double y, double z) {
        if (recorded.size() >= 4096) recorded.remove(0);
        recorded.add(new Recorded(kind, what, x, y, z));
    }

    // ------------------------------------------------------------------ identity

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getSeaLevel() {
        // This is fixed at 63 here; a Minecraft server level takes its sea level from its chunk
        // generator.
        return 63;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** The world spawn: the one set, else above the sea at 0, 0. */
    public BlockPos getSharedSpawnPos() {
        return spawnPos != null ? spawnPos : new BlockPos(0, getSeaLevel() + 1, 0);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Inhabited time is always 0 and moon brightness always 1 here; Minecraft reads the
        // chunk's inhabited time and the moon phase.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 1.0F);
    }

    // ------------------------------------------------------------------ time

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    @Override
    public long dayTime() {
        return dayTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** 0 at noon, 0.5 at midnight, along the day. */
    public float getTimeOfDay(float partialTick) {
        // This is linear in the day time here. Minecraft eases it with a cosine, uses the
        // dimension's fixed time when it has one, and does not add partialTick.
        double t = (dayTime + partialTick) / 24000.0 - 0.25;
        return (float) (t - Math.floor(t));
    }

    /** Sky darkening 0..11 from the time of day: 0 by day, 11 by night, ramps at dusk and dawn. */
    public int getSkyDarken() {
        // This is a stepped ramp here. Minecraft derives it from the sun angle and darkens it
        // further in rain and thunder.
        if (dimensionType.hasFixedTime()) return 0;
        long t = Math.floorMod(dayTime, 24000L);
        if (t < 12000L) return 0;
        if (t < 13000L) return (int) ((t - 12000L) * 11L / 1000L);
        if (t < 23000L) return 11;
        return (int) ((24000L - t) * 11L / 1000L);
    }

    public boolean isNight() {
        return getSkyDarken() >= 4;
    }

    public float getRainLevel(float partialTick) {
        // partialTick is ignored here; Minecraft blends the previous and current rain level by it.
        return rainLevel;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isRainingAt(BlockPos pos) {
        // Minecraft also requires that the biome at pos has rain rather than snow or none, and it
        // checks the motion-blocking heightmap.
        return isRaining() && canSeeSky(pos);
    }

    // ------------------------------------------------------------------ chunks and blocks

    /** The chunk holding these chunk coordinates, made empty if asked, without loading it. */
    @Nullable
    public LevelChunk chunkStorage(int x, int z, boolean create) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && create) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    /** Forgets a chunk (its block states and attachments); returns it, or null if none was made. */
    @Nullable
    protected LevelChunk forgetChunk(int x, int z) {
        return chunks.remove(ChunkPos.asLong(x, z));
    }

    /** Every chunk made so far (loaded or not). */
    public Iterable<LevelChunk> allChunks() {
        return chunks.values();
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunkStorage(x, z, true);
        if (!chunk.isLoaded()) {
            chunk.setLoaded(true);
            onChunkLoaded(chunk);
        }
        return chunk;
    }

    /** True while world generation writes (no chunk loading, no block hooks). */
    public boolean isGenerating() {
        return generating > 0;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    /** Called once when a chunk is first loaded; a server level generates it and posts the load event. */
    protected void onChunkLoaded(LevelChunk chunk) {
    }

    @Override
    public boolean hasChunk(int x, int z) {
        LevelChunk chunk = chunkStorage(x, z, false);
        return chunk != null && chunk.isLoaded();
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunkAt(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null
            : chunkStorage(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()), false);
        // Outside the build height this gives plain air, where Minecraft gives void air. A chunk
        // that has not been made also reads as air without being loaded, whereas Minecraft fetches
        // the chunk.
        return chunk == null ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Writes the state; the chunk makes or drops the block entity and calls onPlace/onRemove.
     * Flag 1 notifies the six neighbours (neighborChanged); without flag 16 the neighbours'
     * shapes are updated (updateShape), within the recursion budget.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        LevelChunk chunk = chunkStorage(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()), true);
        BlockState old = chunk.setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) return false;
        if (generating > 0) return true;
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !isClientSide) {
            updateNeighborsAt(pos, old.getBlock());
        }
        // When flag 16 is clear, Minecraft also runs updateIndirectNeighbourShapes on the old and
        // new states, which this stub skips.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                BlockState nextState = getBlockState(next);
                BlockState updated = nextState.updateShape(direction.getOpposite(), state, this, next, pos);
                if (updated != nextState) {
                    if (updated.isAir() && !nextState.isAir()) {
                        destroyBlock(next, (neighbourFlags & Block.UPDATE_SUPPRESS_DROPS) == 0, null);
                    } else {
                        setBlock(next, updated, neighbourFlags, recursionLeft - 1);
                    }
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.relative(direction);
            getBlockState(next).handleNeighborChanged(this, next, changed, pos, false);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        BlockState air = getFluidState(pos).createLegacyBlock();
        return setBlock(pos, air, Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Minecraft skips this break event when the block is a fire block; here every block sends
        // it.
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock && !isClientSide) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        }
        boolean done = setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        if (done) gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(entity, state));
        return done;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.get(pos);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** Puts the block entity at its position; a new one gets onLoad(). */
    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        BlockEntity old = blockEntities.put(entity.getBlockPos().immutable(), entity);
        if (old != entity) {
            if (old != null) old.setRemoved();
            entity.onLoad();
        }
    }

    /** Host: the block entities present, in the order they were placed (the client draws them). */
    public List<BlockEntity> blockEntitiesPresent() {
        List<BlockEntity> present = new ArrayList<>();
        for (BlockEntity entity : blockEntities.values()) {
            if (!entity.isRemoved()) present.add(entity);
        }
        return present;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.relative(direction);
            if (getBlockState(next).getSignal(this, next, direction) > 0) return true;
        }
        return false;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        // Only the world border is checked here; a Minecraft server level also refuses players who
        // may not build inside spawn protection.
        return worldBorder.isWithinBounds(pos);
    }

    /** No block above pos keeps the sky out (any non-air block counts). */
    public boolean canSeeSky(BlockPos pos) {
        // Minecraft asks whether the sky light at pos is full, so glass and other blocks that let
        // light through do not hide the sky; here the WORLD_SURFACE height decides.
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    /**
     * Sky light (15 under open sky, less the night's darkening) or block
     * light from emitting blocks nearby, fading one level per block of distance.
     */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Block light here spreads through every block, opaque or not, by plain Manhattan
        // distance; Minecraft's light engine stops it at opaque blocks.
        int sky = canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        int light = 0;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int dx = -14; dx <= 14; dx++) {
            for (int dy = -14 + Math.abs(dx); dy <= 14 - Math.abs(dx); dy++) {
                int rest = 14 - Math.abs(dx) - Math.abs(dy);
                for (int dz = -rest; dz <= rest; dz++) {
                    int emitted = getBlockState(at.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz)).getLightEmission();
                    light = Math.max(light, emitted - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
                }
            }
        }
        return Math.max(sky, light);
    }

    /** Light as a 0..1 brightness (plain: the raw light level over 15). */
    public float getLightLevelDependentMagicValue(BlockPos pos) {
        // This is a straight level over 15 here. Minecraft passes the level through the
        // dimension's brightness curve, which is also raised by the dimension's ambient light.
        return getMaxLocalRawBrightness(pos) / 15.0F;
    }

    /** True when no block collision shape meets the box. */
    @Override
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Only block shapes are checked here. Minecraft also counts entity collision boxes, such
        // as boats and shulkers, and the world border for the entity.
        CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX - 1.0E-7); x <= Mth.floor(box.maxX + 1.0E-7); x++) {
            for (int y = Mth.floor(box.minY - 1.0E-7) - 1; y <= Mth.floor(box.maxY + 1.0E-7); y++) {
                for (int z = Mth.floor(box.minZ - 1.0E-7); z <= Mth.floor(box.maxZ + 1.0E-7); z++) {
                    pos.set(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos, context);
                    if (shape.isEmpty()) continue;
                    for (AABB part : shape.toAabbs()) {
                        if (part.move(x, y, z).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ scheduled ticks

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, null, gameTime + delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), null, fluid, gameTime + delay));
    }

    // ------------------------------------------------------------------ entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entities that belong here: added, not removed and still in this level. */
    protected List<Entity> liveEntities() {
        List<Entity> live = new ArrayList<>(entities.size());
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.isRemoved() || entity.level() != this) {
                it.remove();
            } else {
                live.add(entity);
            }
        }
        return live;
    }

    /** The live entities and, after each multipart entity, its parts. */
    private List<Entity> entitiesAndParts() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            all.add(entity);
            if (entity.isMultipartEntity()) all.addAll(List.of(entity.getParts()));
        }
        return all;
    }

    /** Entities (and parts of multipart entities) whose box meets the box, except one. */
    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entitiesAndParts()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entitiesAndParts()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entitiesAndParts()) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    /** Runs the entity's own reaction to a status byte (on a client it plays the effect). */
    public void broadcastEntityEvent(Entity entity, byte event) {
        // Here the entity handles the event at once on the same side. A Minecraft server level
        // instead sends it to the clients tracking the entity, and the base Level does nothing.
        record("entity_event", event, entity.getX(), entity.getY(), entity.getZ());
        entity.handleEntityEvent(event);
    }

    // ------------------------------------------------------------------ ticking

    /** Runs every block entity's ticker, as its block hands it out. */
    protected void tickBlockEntities() {
        // Every stored block entity is ticked here, whether its chunk is loaded or not, and its
        // ticker is asked of the block on each pass. Minecraft binds a ticker when the block
        // entity joins a loaded chunk and ticks it only in ticking chunks.
        for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
            if (entity.isRemoved()) {
                blockEntities.values().remove(entity);
                continue;
            }
            BlockPos pos = entity.getBlockPos();
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock block) {
                tickOne(block, state, entity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, BlockState state, T entity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) entity.getType());
        if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
    }

    // ------------------------------------------------------------------ effects (recorded)

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        record("sound", sound, x, y, z);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
        playSound(player, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        if (isClientSide) record("sound", sound, x, y, z);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) record("particle", particle, x, y, z);
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        record("level_event", type, pos.getX(), pos.getY(), pos.getZ());
    }

    public void globalLevelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    @Override
    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
        record("game_event", event, pos.getX(), pos.getY(), pos.getZ());
    }

    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        record("game_event", event, pos.x, pos.y, pos.z);
    }

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) {
        gameEvent(event, pos, GameEvent.Context.of(entity));
    }

    @Override
    public void close() {
    }
}
