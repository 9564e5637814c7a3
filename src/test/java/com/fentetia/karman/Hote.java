package com.fentetia.karman;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

/** The stand-in host, booted once per JVM through the same start as the console (Main.boot()). */
public final class Hote {
    private Hote() {}

    public static final ResourceKey<Level> MER = ResourceKey.create(Registries.DIMENSION, KarmanModule.id("mer_de_karman"));

    public static MinecraftServer serveur() {
        // Every accessor goes through Main.boot(). As the class comment says, it boots once, so
        // each call returns the same server.
        return Main.boot();
    }

    public static ServerLevel monde() {
        return serveur().overworld();
    }

    public static ServerLevel mer() {
        return serveur().getLevel(MER);
    }

    /** The operator player (permission 4) standing in the overworld. */
    public static ServerPlayer joueur() {
        return Main.player();
    }

    /** Runs a line as joueur(); returns the command's result. */
    public static int commande(String ligne) {
        return Main.run(ligne);
    }

    /** The text of every message sent to joueur() since the last call, then forgets them. */
    public static List<String> messages() {
        // Clears the player's own list after copying it, so the next call sees only newer
        // messages.
        List<Component> recus = joueur().messages;
        List<String> textes = recus.stream().map(Component::getString).toList();
        recus.clear();
        return textes;
    }

    public static void ticks(int n) {
        Main.tick(n);
    }

    /** Born the way the game's spawners bring a mob: create, place, finalizeSpawn, add. */
    public static <T extends Mob> T naitre(ServerLevel niveau, EntityType<T> type, double x, double y, double z, MobSpawnType raison) {
        T bete = type.create(niveau);
        // Placed before finalizeSpawn, because the difficulty is read at the mob's block position.
        // The mob is added last, so it enters the level already set up.
        bete.moveTo(x, y, z, 0.0F, 0.0F);
        bete.finalizeSpawn(niveau, niveau.getCurrentDifficultyAt(bete.blockPosition()), raison, null);
        niveau.addFreshEntity(bete);
        return bete;
    }
}
