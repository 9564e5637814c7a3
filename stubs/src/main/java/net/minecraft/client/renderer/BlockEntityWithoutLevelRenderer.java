// Stand-in for the host class net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BedBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Draws items whose look is a block entity (beds, shulker boxes, banners...) through the block-entity renderers.
 * Beds, shulker boxes and banners are drawn from the game's own item forms: a block entity of the vanilla bed, plain
 * box or white banner carrying the item's colour (so a modded one is drawn as the vanilla one of its colour); any
 * other block entity is a fresh one of the item's block.
 */
public class BlockEntityWithoutLevelRenderer {

    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;

    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher) {
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
    }

    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Items that are not block items draw nothing here, but the game's renderer also draws
        // shields and tridents on this path.
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return;
        }
        Block block = blockItem.getBlock();
        BlockEntity blockEntity;
        if (block instanceof BedBlock bed) {
            blockEntity = new BedBlockEntity(BlockPos.ZERO, Blocks.WHITE_BED.defaultBlockState(), bed.getColor());
        } else if (block instanceof ShulkerBoxBlock box) {
            blockEntity = new ShulkerBoxBlockEntity(box.getColor(), BlockPos.ZERO, Blocks.SHULKER_BOX.defaultBlockState());
        } else if (block instanceof AbstractBannerBlock banner) {
            blockEntity = new BannerBlockEntity(BlockPos.ZERO, Blocks.WHITE_BANNER.defaultBlockState(), banner.getColor());
        } else if (block instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
        } else {
            return;
        }
        if (blockEntity != null) {
            blockEntityRenderDispatcher.renderItem(blockEntity, poseStack, bufferSource, packedLight, packedOverlay);
        }
    }
}
