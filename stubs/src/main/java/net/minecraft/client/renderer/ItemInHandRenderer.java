// Stand-in for the host class net.minecraft.client.renderer.ItemInHandRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws an item held by an entity, through the item renderer. */
public class ItemInHandRenderer {

    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (!stack.isEmpty()) {
            // Ignores leftHand, which the game passes to the item renderer.
            itemRenderer.renderStatic(stack, displayContext, packedLight, OverlayTexture.NO_OVERLAY, poseStack,
                    bufferSource, entity.level(), entity.getId());
        }
    }
}
