// Stand-in for the host class net.minecraft.world.level.ServerLevelAccessor (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {

    /**
     * The server level behind this accessor. The host returns ServerLevel; here the type is a
     * variable bounded by Level, because under --release 17 the mod's
     * {@code niveau.getLevel() instanceof ServerLevel serveur} (DragonDesNues) would not compile
     * against a ServerLevel return type. Assignments to ServerLevel infer it as before.
     */
    <T extends Level> T getLevel();
}
