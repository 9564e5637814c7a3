// Stand-in for the host class net.minecraft.world.level.chunk.ChunkGenerator (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * A plain generator: flat layers from the bottom of the world up, then the structures whose
 * random-spread start falls near the chunk, then the features, once per chunk.
 */
public class ChunkGenerator {

    /** A structure (and its id) with the placement of its structure set. */
    public record StructureSlot(ResourceLocation id, Structure structure, RandomSpreadStructurePlacement placement) {}

    private final int seaLevel;
    private final List<BlockState> layers;
    private final List<ConfiguredFeature<?, ?>> features;
    private final List<StructureSlot> structures;
    private final Map<Long, List<StructurePiece>> starts = new HashMap<>();
    private final StructureManager structureManager = new StructureManager();

    /** layers.get(i) fills y = minY + i; an empty list leaves the world air. */
    public ChunkGenerator(int seaLevel, List<BlockState> layers, List<ConfiguredFeature<?, ?>> features,
                          List<StructureSlot> structures) {
        this.seaLevel = seaLevel;
        this.layers = List.copyOf(layers);
        this.features = List.copyOf(features);
        this.structures = List.copyOf(structures);
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /** The first free y above the top layer the heightmap type counts (the layers are flat). */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (type.isOpaque().test(layers.get(i))) return level.getMinBuildHeight() + i + 1;
        }
        return level.getMinBuildHeight();
    }

    /** Fills a newly loaded chunk: layers where nothing was placed yet, structures, then features. */
    public void generate(ServerLevel level, LevelChunk chunk) {
        ChunkPos pos = chunk.getPos();
        int minY = level.getMinBuildHeight();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int i = 0; i < layers.size() && minY + i < level.getMaxBuildHeight(); i++) {
            for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
                for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
                    at.set(x, minY + i, z);
                    if (chunk.getBlockState(at).isAir()) chunk.setBlockState(at, layers.get(i), false);
                }
            }
        }
        long seed = level.getSeed();
        BoundingBox box = new BoundingBox(pos.getMinBlockX(), minY, pos.getMinBlockZ(),
            pos.getMaxBlockX(), level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
        for (StructureSlot slot : structures) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int sx = pos.x + dx, sz = pos.z + dz;
                    ChunkPos start = slot.placement().getPotentialStructureChunk(seed, sx, sz);
                    // Only starts within one chunk are checked, so a piece lying farther from its
                    // start is never placed here, unlike Minecraft.
                    if (start.x != sx || start.z != sz) continue;
                    for (StructurePiece piece : pieces(level, slot, start)) {
                        if (!piece.getBoundingBox().intersects(box)) continue;
                        piece.postProcess(level, structureManager, this, chunkRandom(seed, pos, 1), box, pos,
                            new BlockPos(start.getMiddleBlockX(), 0, start.getMiddleBlockZ()));
                    }
                }
            }
        }
        BlockPos origin = new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ());
        // Features run in list order with salts 2, 3, and so on, not by biome and decoration step
        // as in Minecraft.
        int index = 2;
        for (ConfiguredFeature<?, ?> feature : features) {
            feature.place(level, this, chunkRandom(seed, pos, index++), origin);
        }
    }

    /**
     * The nearest start of the structure with that id among this level's structure sets: of the starts of the
     * placement regions that the square of radius chunks around pos touches, the nearest where the structure
     * lays pieces, as the middle block of its chunk (y 0); null when there is none.
     */
    @Nullable
    public BlockPos findNearestMapStructure(ServerLevel level, ResourceLocation id, BlockPos pos, int radius) {
        ChunkPos at = new ChunkPos(pos);
        BlockPos nearest = null;
        for (StructureSlot slot : structures) {
            if (!slot.id().equals(id)) continue;
            int spacing = slot.placement().spacing();
            for (int rx = Math.floorDiv(at.x - radius, spacing); rx <= Math.floorDiv(at.x + radius, spacing); rx++) {
                for (int rz = Math.floorDiv(at.z - radius, spacing); rz <= Math.floorDiv(at.z + radius, spacing); rz++) {
                    ChunkPos start = slot.placement().getPotentialStructureChunk(level.getSeed(), rx * spacing, rz * spacing);
                    BlockPos found = new BlockPos(start.getMiddleBlockX(), 0, start.getMiddleBlockZ());
                    if ((nearest == null || distance(found, pos) < distance(nearest, pos)) && !pieces(level, slot, start).isEmpty()) {
                        nearest = found;
                    }
                }
            }
        }
        return nearest;
    }

    private static double distance(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    /** The slot's structure pieces starting in that chunk (laid out once). */
    private List<StructurePiece> pieces(ServerLevel level, StructureSlot slot, ChunkPos start) {
        long seed = level.getSeed();
        return starts.computeIfAbsent(start.toLong(), k -> slot.structure().generate(
            new Structure.GenerationContext(level.registryAccess(), this, new RandomState(seed), seed, start, level)));
    }

    /**
     * Not Minecraft's worldgen seeding, so the same world seed gives different rolls than the
     * game.
     */
    private static RandomSource chunkRandom(long seed, ChunkPos pos, int salt) {
        return RandomSource.create(seed ^ pos.toLong() * 0x9E3779B97F4A7C15L ^ salt * 0xBF58476D1CE4E5B9L);
    }
}
