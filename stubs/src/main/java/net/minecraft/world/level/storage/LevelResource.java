// Stand-in for the host class net.minecraft.world.level.storage.LevelResource (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.storage;

/** A folder or file inside a world's save folder. */
public class LevelResource {

    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
