// Stand-in for the host class net.minecraft.client.renderer.entity.ItemRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;

/**
 * No item models: an item whose block has a block entity is drawn by the BEWLR (as the game's
 * "builtin/entity" models are); any other item is one flat two-sided quad with its "item/<name>" sprite.
 */
public class ItemRenderer {

    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    private final TextureAtlas blockAtlas;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer, TextureAtlas blockAtlas) {
        this.blockEntityRenderer = blockEntityRenderer;
        this.blockAtlas = blockAtlas;
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // The level and seed are ignored, and no per-context display transform is applied; the
        // game applies the item model's transform for the display context first.
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        if (stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof EntityBlock) {
            blockEntityRenderer.renderByItem(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        } else {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            TextureAtlasSprite sprite = blockAtlas.getSprite(id.withPrefix("item/"));
            VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
            PoseStack.Pose pose = poseStack.last();
            // Front and back are one flat quad each at z 0.5 with opposite normals; the game's
            // generated item models have thickness, with edge faces.
            for (int side = 0; side < 2; side++) {
                float z = 0.5F;
                float n = side == 0 ? 1.0F : -1.0F;
                quadVertex(buffer, pose, 0.0F, 0.0F, z, sprite.getU0(), sprite.getV1(), n, packedLight, packedOverlay);
                quadVertex(buffer, pose, 1.0F, 0.0F, z, sprite.getU1(), sprite.getV1(), n, packedLight, packedOverlay);
                quadVertex(buffer, pose, 1.0F, 1.0F, z, sprite.getU1(), sprite.getV0(), n, packedLight, packedOverlay);
                quadVertex(buffer, pose, 0.0F, 1.0F, z, sprite.getU0(), sprite.getV0(), n, packedLight, packedOverlay);
            }
        }
        poseStack.popPose();
    }

    private static void quadVertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u,
                                   float v, float normalZ, int light, int overlay) {
        buffer.addVertex(pose, x, y, z).setColor(-1).setUv(u, v).setOverlay(overlay).setLight(light)
                .setNormal(pose, 0.0F, 0.0F, normalZ);
    }
}
