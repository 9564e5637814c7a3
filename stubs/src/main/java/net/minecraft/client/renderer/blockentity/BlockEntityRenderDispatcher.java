// Stand-in for the host class net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Finds the renderer of a block entity and calls it. */
public class BlockEntityRenderDispatcher {

    private final EntityModelSet modelSet;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public BlockEntityRenderDispatcher(EntityModelSet modelSet) {
        this.modelSet = modelSet;
    }

    /** (Re)builds every renderer, as a resource reload does. */
    public void onResourceManagerReload() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(modelSet));
    }

    /** Host: the block-entity types that have a renderer, in the order they were registered. */
    public java.util.List<BlockEntityType<?>> types() {
        return java.util.List.copyOf(renderers.keySet());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** Draws a placed block entity; the pose is expected at the block's corner. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
                                               MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null && blockEntity.hasLevel()) {
            // Always full-bright; the game passes the light at the block and skips block entities
            // past the renderer's view distance.
            renderer.render(blockEntity, partialTick, poseStack, bufferSource, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY);
        }
    }

    /** Draws a block entity as an item; false when its type has no renderer. */
    public <E extends BlockEntity> boolean renderItem(E blockEntity, PoseStack poseStack,
                                                      MultiBufferSource bufferSource, int packedLight,
                                                      int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        renderer.render(blockEntity, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        return true;
    }
}
