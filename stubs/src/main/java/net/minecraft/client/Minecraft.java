// Stand-in for the host class net.minecraft.client.Minecraft (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * The client, without window or GPU: it holds the client level and player, the renderers, atlases
 * and sound manager. The host sets level, player and screen, and calls tick() per client tick.
 */
public class Minecraft {

    private static final double RENDER_DISTANCE = 512.0;
    private static final int RENDER_CHUNKS = 12;

    @Nullable private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    public final GameRenderer gameRenderer = new GameRenderer();

    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);
    private final BlockEntityWithoutLevelRenderer blockEntityWithoutLevelRenderer =
            new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher);
    private final ItemRenderer itemRenderer = new ItemRenderer(blockEntityWithoutLevelRenderer,
            getAtlas(TextureAtlas.LOCATION_BLOCKS));
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(itemRenderer);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer,
            itemInHandRenderer, entityModels);

    private Minecraft() {}

    /** The one client of this JVM, made on first use. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    private synchronized TextureAtlas getAtlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new);
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return getAtlas(location)::getSprite;
    }

    /** Builds every entity and block-entity renderer from what was registered (a resource reload). */
    public void reloadRenderers() {
        blockEntityRenderDispatcher.onResourceManagerReload();
        entityRenderDispatcher.onResourceManagerReload();
    }

    /**
     * Renders one frame at a partial tick, without pixels: camera angles and field of view (through
     * ViewportEvent); fog; the level stages AFTER_SKY and AFTER_ENTITIES with every entity but the
     * local player drawn between them (camera-relative, lit by its renderer) into a recording buffer
     * source; then the interface (RenderGuiEvent.Post) and the open screen (ScreenEvent.Render.Post)
     * on a 427 x 240 gui.
     */
    public Frame renderFrame(float partialTick) {
        DeltaTracker delta = DeltaTracker.of(partialTick);
        Camera camera = gameRenderer.getMainCamera();
        if (player != null) {
            camera.setup(player.getEyePosition(partialTick), player.getViewYRot(partialTick),
                    player.getViewXRot(partialTick));
        }
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                camera, partialTick, camera.getYRot(), camera.getXRot(), 0.0F));
        ViewportEvent.ComputeFov fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, 70.0));
        float toRad = (float) Math.PI / 180.0F;
        Matrix4f view = new Matrix4f().rotationZ(angles.getRoll() * toRad).rotateX(angles.getPitch() * toRad)
                .rotateY((angles.getYaw() + 180.0F) * toRad);
        Matrix4f projection = new Matrix4f().setPerspective((float) fov.getFOV() * toRad, 854.0F / 480.0F, 0.05F, 1024.0F);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        if (level != null) {
            FogRenderer.setupColor(camera, partialTick, level, RENDER_CHUNKS, 0.0F);
            FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_SKY, level, RENDER_CHUNKS * 16.0F, partialTick);
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, view, projection,
                    delta, camera));
            FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_TERRAIN, level, RENDER_CHUNKS * 16.0F, partialTick);
            Vec3 eye = camera.getPosition();
            PoseStack pose = new PoseStack();
            for (Entity entity : level.getEntities((Entity) null, new AABB(eye, eye).inflate(RENDER_DISTANCE), e -> true)) {
                if (entity == player) {
                    continue;
                }
                Vec3 at = entity.getPosition(partialTick);
                entityRenderDispatcher.render(entity, at.x - eye.x, at.y - eye.y, at.z - eye.z,
                        entity.getViewYRot(partialTick), partialTick, pose, buffers,
                        entityRenderDispatcher.getPackedLightCoords(entity, partialTick));
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, view,
                    projection, delta, camera));
        }
        GuiGraphics gui = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, delta));
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, gui));
        }
        return new Frame(buffers, gui, angles.getYaw(), angles.getPitch(), angles.getRoll(), fov.getFOV());
    }

    /** What one frame drew: level buffers, interface fills, and the view it was seen with. */
    public record Frame(MultiBufferSource.BufferSource buffers, GuiGraphics gui, float yaw, float pitch, float roll,
                        double fov) {}

    /** One client tick: ClientTickEvent.Pre, the level clock, the local player, sounds, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            level.tickTime();
            if (player != null && !player.isRemoved()) {
                player.tick();
            }
        }
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
