// Stand-in for the host class net.minecraft.server.level.ServerPlayer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.DimensionTransition;

/**
 * The server side of a player: its connection, advancements, and messages. Messages sent to it are
 * kept and printed (the stand-in host has no client).
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    /** The player's use and break actions. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final List<Component> messages = new ArrayList<>();
    @Nullable public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println(message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message);
    }

    /** Opens a menu from the provider (no screen: the menu is just created and kept). */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // The previous menu is not closed first in this stub, unlike Minecraft.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        this.containerMenu = menu;
        // The open-screen packet, handed in-process to the client of this JVM when there is one.
        OpenScreen client = clientScreens;
        if (client != null) client.open(containerCounter, menu.getType(), provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /** Host: the client of this JVM, told when a menu opens (the open-screen packet); null on a dedicated server. */
    @Nullable
    public static volatile OpenScreen clientScreens;

    @FunctionalInterface
    public interface OpenScreen {
        void open(int containerId, net.minecraft.world.inventory.MenuType<?> type, Component title);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, Set.<RelativeMovement>of(), yRot, xRot);
    }

    /** A player moves itself into the other level (the same object, not a copy). */
    @Nullable
    @Override
    public Entity changeDimension(DimensionTransition transition) {
        if (isRemoved()) return null;
        ServerLevel to = transition.newLevel();
        ServerLevel from = serverLevel();
        if (to != from) {
            stopRiding();
            setLevel(to);
            to.addDuringTeleport(this);
        }
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        // An invalid menu just becomes null in this stub; Minecraft closes it and falls back to
        // the inventory menu.
        if (containerMenu != null && !containerMenu.stillValid(this)) containerMenu = null;
    }
}
