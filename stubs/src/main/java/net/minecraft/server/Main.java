// Stand-in for the host class net.minecraft.server.Main (Minecraft 1.21.1): the dedicated server's start and console.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

/**
 * The start: the loader (ModLoader), then the server's data (tags, data registries, recipes, advancements,
 * brewing), the levels of every data/<ns>/dimension file, the command tree; then the console reads typed lines.
 */
public final class Main {
    private Main() {}

    /** The world seed when the system property "level-seed" gives none. */
    public static final long DEFAULT_SEED = 20240813L;

    private static MinecraftServer server;
    private static Commands commands;
    private static ServerPlayer player;

    /**
     * Boots the server once per JVM and returns it: a dedicated server, or the client's integrated one when the
     * mixin agent started on the client side (-javaagent:...=client).
     */
    public static MinecraftServer boot() {
        return boot(net.neoforged.fml.loading.mixin.MixinAgent.side == Dist.CLIENT ? Dist.CLIENT : Dist.DEDICATED_SERVER);
    }

    public static synchronized MinecraftServer boot(Dist dist) {
        if (server != null) return server;
        ModLoader.load(dist);
        // The seed comes from a system property with a fixed default here; the game's dedicated
        // server takes level-seed from server.properties, random when blank.
        long seed = Long.getLong("level-seed", DEFAULT_SEED);

        // Tags of every built-in registry, from the tag files of the class path.
        for (Map.Entry<?, Registry<?>> e : BuiltInRegistries.REGISTRY.entrySet()) wireTags(e.getValue());

        // The registries read from data.
        List<Registry<?>> all = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(all::add);
        MappedRegistry<DimensionType> types = dataRegistry(Registries.DIMENSION_TYPE, "dimension_type", Main::dimensionType);
        MappedRegistry<StructureSet> sets = dataRegistry(Registries.STRUCTURE_SET, "worldgen/structure_set",
            json -> new StructureSet(placement(json.getAsJsonObject("placement"))));
        MappedRegistry<ConfiguredFeature<?, ?>> features = dataRegistry(Registries.CONFIGURED_FEATURE,
            "worldgen/configured_feature", Main::configuredFeature);
        MappedRegistry<Enchantment> enchantments = dataRegistry(Registries.ENCHANTMENT, "enchantment",
            json -> new Enchantment(json.get("max_level").getAsInt()));
        all.addAll(List.of(types, sets, features, enchantments));
        RegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(all);

        Path directory;
        try {
            // A new temporary directory is made on each boot, where the game's server uses its
            // world folder.
            directory = Files.createTempDirectory("karman-serveur");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftServer made = new MinecraftServer(access, directory);

        DataFiles.under("recipe").forEach(made.getRecipeManager()::load);
        DataFiles.under("advancement").forEach((id, json) ->
            made.getAdvancements().add(new AdvancementHolder(id, Advancement.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow())));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        made.setPotionBrewing(brewing.build());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, access));
        }

        // The overworld first, then every other dimension file.
        Map<ResourceLocation, JsonObject> dimensions = DataFiles.under("dimension");
        JsonObject overworld = dimensions.remove(Level.OVERWORLD.location());
        if (overworld == null) throw new IllegalStateException("No data/minecraft/dimension/overworld.json");
        made.addLevel(level(made, Level.OVERWORLD.location(), overworld, types, sets, features, seed));
        dimensions.forEach((id, json) -> made.addLevel(level(made, id, json, types, sets, features, seed)));

        Commands tree = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(tree.getDispatcher()));

        ServerLevel world = made.overworld();
        ServerPlayer operator = new ServerPlayer(made, world, new GameProfile(
            UUID.nameUUIDFromBytes("Operateur".getBytes(StandardCharsets.UTF_8)), "Operateur"));
        BlockPos spawn = world.getSharedSpawnPos();
        operator.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        // The player enters by addFreshEntity, with no connection, unlike the game, which places
        // joining players through its player list.
        world.addFreshEntity(operator);
        // On joining, the player's advancement progress listens on the criteria it has not finished.
        operator.getAdvancements().reload(made.getAdvancements());

        commands = tree;
        player = operator;
        server = made;
        return made;
    }

    public static MinecraftServer server() {
        return boot();
    }

    public static Commands commands() {
        boot();
        return commands;
    }

    /** The operator player (permission level 4) standing in the overworld. */
    public static ServerPlayer player() {
        boot();
        return player;
    }

    /** A source for the player at a permission level, where it stands now. */
    public static CommandSourceStack source(ServerPlayer who, int permission) {
        return new CommandSourceStack(who::sendSystemMessage, who.position(), who.serverLevel(), permission, who, server());
    }

    /** Runs a typed line as the operator player; returns the command's result (0 on error). */
    public static int run(String line) {
        // Lines run as the operator player at permission 4; the game's console runs them as the
        // server's own command source.
        return commands().performPrefixedCommand(source(player(), 4), line);
    }

    /** Advances the server n ticks. */
    public static void tick(int n) {
        MinecraftServer s = server();
        // Ticks run back to back on the calling thread, without the game's pacing of twenty ticks
        // a second.
        for (int i = 0; i < n; i++) s.tickServer(() -> true);
    }

    /**
     * The console: each line is run as the operator player; "tick N" advances N ticks; "stop" or the end of the
     * input ends the server. Messages to the player are printed as they come (ServerPlayer prints them).
     */
    public static void main(String[] args) throws IOException {
        MinecraftServer s = boot();
        System.out.println("Mer de Karman : serveur prêt (graine " + s.overworld().getSeed() + "), "
            + "l'opérateur se tient dans l'Overworld. Tapez une commande, « tick N » ou « stop ».");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            // Stop here just ends the loop, whereas in the game stop is a command that saves the
            // worlds and shuts the server down.
            if (line.equals("stop")) break;
            // A tick line is handled here and never dispatched, while in the game tick is a
            // command of its own.
            if (line.startsWith("tick ") || line.equals("tick")) {
                String n = line.substring(4).strip();
                try {
                    int count = n.isEmpty() ? 1 : Integer.parseInt(n);
                    tick(count);
                    System.out.println(count + " tick(s) ; heure du jour " + s.overworld().getDayTime());
                } catch (NumberFormatException e) {
                    System.out.println("tick N : N doit être un entier, pas « " + n + " »");
                }
                continue;
            }
            run(line);
        }
        System.out.flush();
    }

    // ------------------------------------------------------------------ data

    @SuppressWarnings("unchecked")
    private static <T> void wireTags(Registry<T> registry) {
        if (registry instanceof MappedRegistry<T> mapped) {
            String folder = DataFiles.tagFolder(registry.key().location());
            mapped.setTagSource(tag -> DataFiles.tag(folder, tag.location()));
        }
    }

    private static <T> MappedRegistry<T> dataRegistry(ResourceKey<Registry<T>> key, String folder,
                                                        java.util.function.Function<JsonObject, T> read) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        DataFiles.under(folder).forEach((id, json) -> {
            try {
                registry.register(ResourceKey.create(key, id), read.apply(json));
            } catch (RuntimeException e) {
                throw new IllegalStateException("Cannot read data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json", e);
            }
        });
        wireTags(registry);
        return registry;
    }

    /** coordinate_scale, min_y, height, fixed_time and effects: what the levels and the mod read. */
    private static DimensionType dimensionType(JsonObject json) {
        OptionalLong fixed = json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty();
        int minY = json.get("min_y").getAsInt();
        int height = json.get("height").getAsInt();
        if (minY % 16 != 0 || height % 16 != 0) throw new IllegalArgumentException("min_y and height must be multiples of 16");
        return new DimensionType(fixed, json.get("coordinate_scale").getAsDouble(), minY, height,
            ResourceLocation.parse(json.has("effects") ? json.get("effects").getAsString() : "minecraft:overworld"));
    }

    private static RandomSpreadStructurePlacement placement(JsonObject json) {
        String type = json.get("type").getAsString();
        // Only random_spread is accepted; the game also reads concentric_rings placements.
        if (!ResourceLocation.parse(type).equals(ResourceLocation.withDefaultNamespace("random_spread"))) {
            throw new IllegalArgumentException("Only random_spread placements are read, not " + type);
        }
        return new RandomSpreadStructurePlacement(json.get("spacing").getAsInt(), json.get("separation").getAsInt(),
            RandomSpreadType.byName(json.has("spread_type") ? json.get("spread_type").getAsString() : "linear"),
            json.get("salt").getAsInt());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ConfiguredFeature<?, ?> configuredFeature(JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        Feature feature = BuiltInRegistries.FEATURE.get(type);
        if (feature == null) throw new IllegalArgumentException("Unknown feature " + type);
        JsonElement config = json.has("config") ? json.get("config") : new JsonObject();
        FeatureConfiguration read = (FeatureConfiguration) feature.configCodec().parse(JsonOps.INSTANCE, config).getOrThrow();
        return new ConfiguredFeature(feature, read);
    }

    // ------------------------------------------------------------------ levels

    /**
     * A level from its dimension file: its dimension type; a "minecraft:flat" generator whose layers fill from the
     * bottom up, sea level at the top of the water layers; the features of its biome's file (placed features naming
     * configured ones); and the structure sets whose structures' biome tag holds its biome.
     */
    private static ServerLevel level(MinecraftServer server, ResourceLocation id, JsonObject json,
                                     Registry<DimensionType> types, Registry<StructureSet> sets,
                                     Registry<ConfiguredFeature<?, ?>> features, long seed) {
        ResourceLocation typeId = ResourceLocation.parse(json.get("type").getAsString());
        DimensionType type = types.get(typeId);
        if (type == null) throw new IllegalStateException("Dimension " + id + ": unknown type " + typeId);
        JsonObject generator = json.getAsJsonObject("generator");
        // Only flat generators are accepted, while the game's dimension files may also use noise
        // and debug generators.
        if (!ResourceLocation.parse(generator.get("type").getAsString()).equals(ResourceLocation.withDefaultNamespace("flat"))) {
            throw new IllegalStateException("Dimension " + id + ": only flat generators are read");
        }
        JsonObject settings = generator.getAsJsonObject("settings");
        List<BlockState> layers = new ArrayList<>();
        int seaLevel = type.minY();
        for (JsonElement element : settings.getAsJsonArray("layers")) {
            JsonObject layer = element.getAsJsonObject();
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(layer.get("block").getAsString()));
            for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(block.defaultBlockState());
            // Sea level is the top of the last fluid layer, e.g. minY -64 with 1+2 solid and 3
            // water layers gives -58; the game's flat generator does not derive it from layers.
            if (!block.defaultBlockState().getFluidState().isEmpty()) seaLevel = type.minY() + layers.size();
        }
        ResourceLocation biome = ResourceLocation.parse(settings.get("biome").getAsString());

        List<ConfiguredFeature<?, ?>> placed = new ArrayList<>();
        // Features default to on here when the flag is absent; in the game's flat settings they
        // default to off.
        boolean withFeatures = !settings.has("features") || settings.get("features").getAsBoolean();
        JsonObject biomeFile = DataFiles.get("worldgen/biome", biome);
        if (withFeatures && biomeFile != null && biomeFile.has("features")) {
            for (JsonElement step : biomeFile.getAsJsonArray("features")) {
                for (JsonElement name : (JsonArray) step) {
                    ResourceLocation placedId = ResourceLocation.parse(name.getAsString());
                    JsonObject placedFile = DataFiles.get("worldgen/placed_feature", placedId);
                    if (placedFile == null) throw new IllegalStateException("Biome " + biome + ": no placed feature " + placedId);
                    // Only the configured feature is kept; the placed feature's placement
                    // modifiers, which in the game set count, rarity and height, are not read.
                    ResourceLocation configured = ResourceLocation.parse(placedFile.get("feature").getAsString());
                    ConfiguredFeature<?, ?> feature = features.get(configured);
                    if (feature == null) throw new IllegalStateException("Placed feature " + placedId + ": no configured feature " + configured);
                    placed.add(feature);
                }
            }
        }

        List<ChunkGenerator.StructureSlot> structures = new ArrayList<>();
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> set : sets.entrySet()) {
            JsonObject setFile = DataFiles.get("worldgen/structure_set", set.getKey().location());
            for (JsonElement entry : setFile.getAsJsonArray("structures")) {
                ResourceLocation structureId = ResourceLocation.parse(entry.getAsJsonObject().get("structure").getAsString());
                JsonObject structureFile = DataFiles.get("worldgen/structure", structureId);
                if (structureFile == null) throw new IllegalStateException("Structure set " + set.getKey().location() + ": no structure " + structureId);
                // The biomes field is read as one id or a #tag only; the game also accepts a list
                // of biomes there.
                if (!biomeMatches(structureFile.get("biomes").getAsString(), biome)) continue;
                structures.add(new ChunkGenerator.StructureSlot(structureId, structure(structureId, structureFile),
                    (RandomSpreadStructurePlacement) set.getValue().placement()));
            }
        }
        ChunkGenerator chunkGenerator = new ChunkGenerator(seaLevel, layers, placed, structures);
        return new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, id), type, chunkGenerator, seed);
    }

    private static boolean biomeMatches(String biomes, ResourceLocation biome) {
        if (biomes.startsWith("#")) return DataFiles.tag("worldgen/biome", ResourceLocation.parse(biomes.substring(1))).contains(biome);
        return ResourceLocation.parse(biomes).equals(biome);
    }

    private static Structure structure(ResourceLocation id, JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        StructureType<?> structureType = BuiltInRegistries.STRUCTURE_TYPE.get(type);
        if (structureType == null) throw new IllegalStateException("Structure " + id + ": unknown type " + type);
        return structureType.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
    }
}
