// Stand-in for the host class net.minecraft.client.main.Main (Minecraft 1.21.1): the client's start, rendering one frame.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The client start: the same loader as the server's with Dist.CLIENT (the mod's client init runs and ClientHooks
 * fires the client mod-bus events), the integrated server's levels, every registered model layer baked, then a
 * client level of the mod's dimension with a local player. {@link #main} renders one frame in which every entity
 * renderer draws one instance of its type and every block-entity renderer one block entity, and prints what each
 * drew, then the frame's level stages, view and interface.
 */
public final class Main {
    private Main() {}

    /** Where the local player stands in the client level (above the Mer's fall-out height). */
    public static final BlockPos SPAWN = new BlockPos(0, 100, 0);

    private static Minecraft minecraft;
    private static int bakedLayers;

    /** Boots the client once per JVM; the client's level and player are set. Needs the agent started with =client. */
    public static synchronized Minecraft boot() {
        if (minecraft != null) return minecraft;
        MinecraftServer server = net.minecraft.server.Main.boot(Dist.CLIENT);
        Minecraft mc = Minecraft.getInstance();
        bakedLayers = mc.getEntityModels().bakeAll().size();
        ServerLevel source = startLevel(server);
        ClientLevel level = new ClientLevel(source.dimension(), server.registryAccess(), source.dimensionType(),
            source.getSeed());
        level.setDayTime(source.getDayTime());
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) level.setBlock(SPAWN.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), 2);
        }
        LocalPlayer player = new LocalPlayer(level, new GameProfile(
            UUID.nameUUIDFromBytes("Joueur".getBytes(StandardCharsets.UTF_8)), "Joueur"));
        player.moveTo(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(player);
        mc.level = level;
        mc.player = player;
        // The open-screen packet: the menu opened on the server opens its screen here (null when none is registered).
        ServerPlayer.clientScreens = (id, type, title) -> {
            LocalPlayer local = mc.player;
            if (local != null) mc.screen = screen(type, id, local, title);
        };
        minecraft = mc;
        return mc;
    }

    private static <T extends AbstractContainerMenu> Screen screen(MenuType<T> type, int id, LocalPlayer player,
                                                                   Component title) {
        T menu = type.create(id, player.getInventory());
        return MenuScreens.create(type, menu, player.getInventory(), title);
    }

    /** The level named by the system property "client-level", else the first one of the mod's dimensions. */
    private static ServerLevel startLevel(MinecraftServer server) {
        String asked = System.getProperty("client-level");
        if (asked != null) {
            ServerLevel level = server.getLevel(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                ResourceLocation.parse(asked)));
            if (level == null) throw new IllegalArgumentException("No level " + asked);
            return level;
        }
        String modId = ModLoader.modFile().modId();
        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension().location().getNamespace().equals(modId)) return level;
        }
        return server.overworld();
    }

    /** A block of the mod (else any block) whose block entity has this type, or null. */
    public static Block blockOf(BlockEntityType<?> type) {
        String modId = ModLoader.modFile().modId();
        Block found = null;
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof EntityBlock entityBlock)) continue;
            BlockEntity made = entityBlock.newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
            if (made == null || made.getType() != type) continue;
            if (BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals(modId)) return block;
            if (found == null) found = block;
        }
        return found;
    }

    /**
     * Puts one instance of every type with an entity renderer in a row in front of the player, and one block of
     * every type with a block-entity renderer in a row behind it; ticks the client once; renders a frame.
     */
    public static Minecraft.Frame renderEveryRenderer() {
        Minecraft mc = boot();
        ClientLevel level = mc.level;
        List<Entity> placed = new ArrayList<>();
        List<EntityType<?>> types = mc.getEntityRenderDispatcher().types();
        for (int i = 0; i < types.size(); i++) {
            Entity entity = types.get(i).create(level);
            if (entity == null) continue;
            entity.moveTo(SPAWN.getX() - types.size() * 2 + i * 4 + 0.5, SPAWN.getY(), SPAWN.getZ() + 12.5, 180.0F, 0.0F);
            carry(entity);
            level.addFreshEntity(entity);
            placed.add(entity);
        }
        List<BlockPos> blocks = new ArrayList<>();
        List<BlockEntityType<?>> blockTypes = mc.getBlockEntityRenderDispatcher().types();
        for (int i = 0; i < blockTypes.size(); i++) {
            Block block = blockOf(blockTypes.get(i));
            if (block == null) continue;
            BlockPos pos = SPAWN.offset(-blockTypes.size() * 2 + i * 4, 0, -8);
            BlockState state = block.defaultBlockState();
            level.setBlock(pos, state, 2);
            blocks.add(pos);
        }
        mc.tick();
        Minecraft.Frame frame = mc.renderFrame(0.0F);
        placed.forEach(Entity::discard);
        blocks.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2));
        return frame;
    }

    /**
     * An entity drawn as the item it carries is never seen empty in the game (it is spawned holding one): an
     * empty one is given, as its saved "Item", the item registered under its own id, else the mod's first item.
     */
    private static void carry(Entity entity) {
        boolean empty = entity instanceof ItemEntity item ? item.getItem().isEmpty()
            : entity instanceof ItemSupplier supplier && supplier.getItem().isEmpty();
        if (!empty) return;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        Item item = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : null;
        if (item == null) {
            for (Item each : BuiltInRegistries.ITEM) {
                if (BuiltInRegistries.ITEM.getKey(each).getNamespace().equals(id.getNamespace())) {
                    item = each;
                    break;
                }
            }
        }
        if (item == null) return;
        if (entity instanceof ItemEntity itemEntity) {
            itemEntity.setItem(new ItemStack(item));
        } else {
            CompoundTag saved = entity.saveWithoutId(new CompoundTag());
            saved.put("Item", new ItemStack(item).save(entity.registryAccess()));
            entity.load(saved);
        }
    }

    /** The client start: one frame, printed. */
    public static void main(String[] args) {
        Minecraft mc = boot();
        System.out.println("Mer de Karman : client prêt dans " + mc.level.dimension().location() + ", "
            + bakedLayers + " calques de modèle cuits.");
        Minecraft.Frame frame = renderEveryRenderer();
        for (Minecraft.Drawn drawn : frame.drawn()) {
            String what = drawn.what() instanceof Entity entity
                ? "entité " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
                : "bloc-entité " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(((BlockEntity) drawn.what()).getType())
                    + " (" + BuiltInRegistries.BLOCK.getKey(((BlockEntity) drawn.what()).getBlockState().getBlock()) + ")";
            System.out.println(what + " :" + describe(drawn.buffers()));
        }
        StringBuilder order = new StringBuilder("maillages dans l'ordre :");
        for (BufferUploader.Draw draw : frame.draws()) {
            order.append(' ').append(draw.texture() == null ? "(couleur du ciel)" : draw.texture().toString())
                .append(" [").append(draw.mesh().vertexCount()).append("]");
        }
        System.out.println(order);
        for (Minecraft.StageDrawn stage : frame.stages()) {
            StringBuilder line = new StringBuilder("étape " + stage.stage() + " : " + stage.draws().size() + " maillage(s)");
            for (BufferUploader.Draw draw : stage.draws()) {
                line.append(", ").append(draw.texture()).append(' ').append(draw.mesh().vertexCount()).append(" sommets");
            }
            System.out.println(line);
        }
        System.out.println(String.format(Locale.ROOT, "vue : lacet %.2f, tangage %.2f, roulis %.2f, champ %.2f",
            frame.yaw(), frame.pitch(), frame.roll(), frame.fov()));
        StringBuilder gui = new StringBuilder("interface : " + frame.gui().fills().size() + " aplat(s)");
        frame.gui().fills().forEach(fill -> gui.append(String.format(Locale.ROOT, ", %dx%d %08X",
            fill.maxX() - fill.minX(), fill.maxY() - fill.minY(), fill.color())));
        System.out.println(gui);
        System.out.flush();
    }

    private static String describe(MultiBufferSource.BufferSource buffers) {
        StringBuilder out = new StringBuilder();
        for (RenderType type : buffers.renderTypes()) {
            out.append(' ').append(type.name()).append(' ')
                .append(type.texture() == null ? "(atlas)" : type.texture().toString())
                .append(' ').append(buffers.vertexCount(type)).append(" sommets;");
        }
        return out.length() == 0 ? " rien" : out.substring(0, out.length() - 1);
    }
}
