// Stand-in for the host class net.minecraft.server.MinecraftServer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The server: its levels by dimension key, registries, game rules, players and tick counter. */
public class MinecraftServer {

    private final RegistryAccess registryAccess;
    private final Path serverDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private PotionBrewing potionBrewing = new PotionBrewing.Builder().build();
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess, Path serverDirectory) {
        this.registryAccess = registryAccess;
        this.serverDirectory = serverDirectory;
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /** The recipes (the host loads data/<ns>/recipe/*.json into it). */
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** The brewing mixes; the host builds them (posting RegisterBrewingRecipesEvent) and sets them. */
    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }

    public void setPotionBrewing(PotionBrewing potionBrewing) {
        this.potionBrewing = potionBrewing;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public int getTickCount() {
        return tickCount;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public Path getWorldPath(LevelResource resource) {
        // The world folder is always named world here, while Minecraft resolves it through its
        // level storage, which follows the configured level name.
        return serverDirectory.resolve("world").resolve(resource.getId());
    }

    /** One server tick: ServerTickEvent Pre, the levels, ServerTickEvent Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        tickChildren(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Each level's tick between LevelTickEvent Pre and Post. */
    public void tickChildren(BooleanSupplier hasTimeLeft) {
        // Only the levels tick here, while Minecraft's tickChildren also ticks functions,
        // connections and the player list, and its tickServer also autosaves.
        for (ServerLevel level : getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }
}
