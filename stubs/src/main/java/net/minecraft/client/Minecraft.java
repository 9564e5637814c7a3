// Stand-in for the host class net.minecraft.client.Minecraft (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.entity.PartEntity;

import org.joml.Matrix4f;

/**
 * The client, without window or GPU: it holds the client level and player, the renderers, atlases
 * and sound manager. The host sets level, player and screen, and calls tick() per client tick.
 */
public class Minecraft {

    private static final double RENDER_DISTANCE = 512.0;
    /**
     * Fixed at 12 chunks, vanilla's default render distance; used only for fog.
     */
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
        // Made on first call; vanilla's getInstance only returns the client its constructor
        // stored.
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
     * ViewportEvent); fog; the sky of the level's dimension effects; the level stage AFTER_SKY; every entity but
     * the local player (camera-relative, lit by its renderer); AFTER_ENTITIES; every block entity within its
     * renderer's view distance; AFTER_BLOCK_ENTITIES; then the interface (RenderGuiEvent.Post) and the open
     * screen (ScreenEvent.Render.Post) on a 427 x 240 gui. Each entity and block entity draws into its own
     * recording buffer source, so the frame tells what each drew; meshes drawn directly (BufferUploader) are
     * kept in order, with the stage during which they were drawn.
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
        // Base field of view fixed at 70, vanilla's default; vanilla reads it from the options.
        ViewportEvent.ComputeFov fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, 70.0));
        float toRad = (float) Math.PI / 180.0F;
        Matrix4f view = new Matrix4f().rotationZ(angles.getRoll() * toRad).rotateX(angles.getPitch() * toRad)
                .rotateY((angles.getYaw() + 180.0F) * toRad);
        // Aspect fixed to vanilla's default 854 x 480 window, not the real window.
        Matrix4f projection = new Matrix4f().setPerspective((float) fov.getFOV() * toRad, 854.0F / 480.0F, 0.05F, 1024.0F);
        List<Drawn> drawn = new ArrayList<>();
        List<StageDrawn> stages = new ArrayList<>();
        int firstDraw = BufferUploader.draws().size();
        if (level != null) {
            FogRenderer.setupColor(camera, partialTick, level, RENDER_CHUNKS, 0.0F);
            FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_SKY, level, RENDER_CHUNKS * 16.0F, partialTick);
            renderSky(view, camera, partialTick);
            stage(stages, RenderLevelStageEvent.Stage.AFTER_SKY, view, projection, delta, camera);
            FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_TERRAIN, level, RENDER_CHUNKS * 16.0F, partialTick);
            Vec3 eye = camera.getPosition();
            // Every entity in the box is drawn; vanilla also culls by frustum and each entity's
            // own render range.
            for (Entity entity : level.getEntities((Entity) null, new AABB(eye, eye).inflate(RENDER_DISTANCE), e -> true)) {
                // parts of a multipart entity are drawn by their parent's renderer
                if (entity == player && !gameRenderer.thirdPerson || entity instanceof PartEntity<?>) {
                    continue;
                }
                MultiBufferSource.BufferSource own = new MultiBufferSource.BufferSource();
                Vec3 at = entity.getPosition(partialTick);
                if (entityRenderDispatcher.render(entity, at.x - eye.x, at.y - eye.y, at.z - eye.z,
                        entity.getViewYRot(partialTick), partialTick, new PoseStack(), own,
                        entityRenderDispatcher.getPackedLightCoords(entity, partialTick))) {
                    drawn.add(new Drawn(entity, own));
                }
            }
            stage(stages, RenderLevelStageEvent.Stage.AFTER_ENTITIES, view, projection, delta, camera);
            for (BlockEntity blockEntity : level.blockEntitiesPresent()) {
                BlockEntityRenderer<BlockEntity> renderer = blockEntityRenderDispatcher.getRenderer(blockEntity);
                if (renderer == null) {
                    continue;
                }
                BlockPos pos = blockEntity.getBlockPos();
                double range = renderer.getViewDistance();
                if (!renderer.shouldRenderOffScreen(blockEntity) && pos.getCenter().distanceToSqr(eye) > range * range) {
                    continue;
                }
                MultiBufferSource.BufferSource own = new MultiBufferSource.BufferSource();
                PoseStack pose = new PoseStack();
                pose.translate(pos.getX() - eye.x, pos.getY() - eye.y, pos.getZ() - eye.z);
                blockEntityRenderDispatcher.render(blockEntity, partialTick, pose, own);
                drawn.add(new Drawn(blockEntity, own));
            }
            stage(stages, RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, view, projection, delta, camera);
        }
        // 427 x 240 is 854 x 480 at gui scale 2, not the real scaled window.
        GuiGraphics gui = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, delta));
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, gui));
        }
        List<BufferUploader.Draw> draws = List.copyOf(BufferUploader.draws().subList(firstDraw, BufferUploader.draws().size()));
        return new Frame(drawn, stages, draws, gui, angles.getYaw(), angles.getPitch(), angles.getRoll(), fov.getFOV());
    }

    /**
     * Vanilla also posts terrain, particle, weather and AFTER_LEVEL stages; this frame posts only
     * three.
     */
    private void stage(List<StageDrawn> stages, RenderLevelStageEvent.Stage stage, Matrix4f view, Matrix4f projection,
                       DeltaTracker delta, Camera camera) {
        int before = BufferUploader.draws().size();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, view, projection, delta, camera));
        stages.add(new StageDrawn(stage, List.copyOf(BufferUploader.draws().subList(before, BufferUploader.draws().size()))));
    }

    /**
     * The sky of the level's dimension effects: for a NORMAL sky, a dome around the camera in the sky colour, then
     * the sun and the moon on opposite sides of the arc the time of day turns (other sky types are not drawn).
     */
    private void renderSky(Matrix4f view, Camera camera, float partialTick) {
        DimensionSpecialEffects effects = DimensionSpecialEffects.forType(level.dimensionType());
        if (effects.skyType() != DimensionSpecialEffects.SkyType.NORMAL) {
            return;
        }
        Vec3 sky = level.getSkyColor(camera.getPosition(), partialTick);
        RenderSystem.setShaderTexture(0, null);
        BufferBuilder dome = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2 * i / segments;
            double a1 = Math.PI * 2 * (i + 1) / segments;
            float r = 512.0F;
            float h = 16.0F;
            dome.addVertex(view, 0.0F, h, 0.0F).setUv(0, 0).setColor((float) sky.x, (float) sky.y, (float) sky.z, 1.0F);
            dome.addVertex(view, 0.0F, h, 0.0F).setUv(0, 0).setColor((float) sky.x, (float) sky.y, (float) sky.z, 1.0F);
            dome.addVertex(view, (float) Math.cos(a1) * r, h, (float) Math.sin(a1) * r).setUv(0, 0)
                    .setColor((float) sky.x, (float) sky.y, (float) sky.z, 1.0F);
            dome.addVertex(view, (float) Math.cos(a0) * r, h, (float) Math.sin(a0) * r).setUv(0, 0)
                    .setColor((float) sky.x, (float) sky.y, (float) sky.z, 1.0F);
        }
        BufferUploader.drawWithShader(dome.buildOrThrow());
        float angle = level.getTimeOfDay(partialTick) * 360.0F;
        Matrix4f arc = new Matrix4f(view).rotateY((float) Math.toRadians(-90.0F)).rotateX((float) Math.toRadians(angle));
        RenderSystem.setShaderTexture(0, SUN);
        BufferBuilder sun = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        quad(sun, arc, -30.0F, 100.0F, 30.0F, 0xFFFFFFFF);
        BufferUploader.drawWithShader(sun.buildOrThrow());
        RenderSystem.setShaderTexture(0, MOON);
        BufferBuilder moon = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        // UV 0 to 1 takes the whole phase sheet; vanilla maps one phase's cell by moon phase.
        quad(moon, arc, -20.0F, -100.0F, 20.0F, 0xFFFFFFFF);
        BufferUploader.drawWithShader(moon.buildOrThrow());
    }

    /** A horizontal square from (min, y, min) to (max, y, max) under the matrix, in one RGBA colour. */
    private static void quad(BufferBuilder buffer, Matrix4f m, float min, float y, float max, int rgba) {
        float r = (rgba >>> 24 & 0xFF) / 255.0F;
        float g = (rgba >>> 16 & 0xFF) / 255.0F;
        float b = (rgba >>> 8 & 0xFF) / 255.0F;
        float a = (rgba & 0xFF) / 255.0F;
        buffer.addVertex(m, min, y, min).setUv(0, 0).setColor(r, g, b, a);
        buffer.addVertex(m, max, y, min).setUv(1, 0).setColor(r, g, b, a);
        buffer.addVertex(m, max, y, max).setUv(1, 1).setColor(r, g, b, a);
        buffer.addVertex(m, min, y, max).setUv(0, 1).setColor(r, g, b, a);
    }

    private static final ResourceLocation SUN = ResourceLocation.withDefaultNamespace("textures/environment/sun.png");
    private static final ResourceLocation MOON = ResourceLocation.withDefaultNamespace("textures/environment/moon_phases.png");

    /**
     * What one frame drew: each entity and block entity with its own buffers (in drawing order), the level
     * stages in order with the meshes drawn during each, every mesh drawn directly (sky, stages), interface
     * fills, and the view it was seen with.
     */
    public record Frame(List<Drawn> drawn, List<StageDrawn> stages, List<BufferUploader.Draw> draws, GuiGraphics gui,
                        float yaw, float pitch, float roll, double fov) {

        /** The buffers an entity or block entity drew into this frame, or null when it was not drawn. */
        @Nullable
        public MultiBufferSource.BufferSource of(Object what) {
            for (Drawn d : drawn) {
                if (d.what() == what) {
                    return d.buffers();
                }
            }
            return null;
        }
    }

    /** An entity or block entity and what it drew. */
    public record Drawn(Object what, MultiBufferSource.BufferSource buffers) {}

    /** A level stage and the meshes its listeners drew. */
    public record StageDrawn(RenderLevelStageEvent.Stage stage, List<BufferUploader.Draw> draws) {}

    /**
     * One client tick: ClientTickEvent.Pre, the level clock, the block entities' client tickers, the local
     * player, the players' animation layers, sounds, ClientTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            level.tickTime();
            level.tickBlockEntitiesOnClient();
            if (player != null && !player.isRemoved()) {
                // Only the local player ticks; vanilla ticks every entity of the level, other
                // players too.
                player.tick();
            }
            for (AbstractClientPlayer each : level.players()) {
                PlayerAnimationAccess.getPlayerAssociatedData(each).tick();
            }
        }
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
