// Stand-in for the host class net.minecraft.world.item.BucketItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A bucket of a fluid: used on a block, pours the fluid's source into it (if it holds fluid) or
 * against the face looked at. The empty bucket (fluid EMPTY) takes a source up instead.
 */
public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean empty = content == Fluids.EMPTY;
        BlockHitResult hit = getPlayerPOVHitResult(level, player, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        BlockPos clicked = hit.getBlockPos();
        BlockState there = level.getBlockState(clicked);
        // An empty bucket takes the fluid from a block that gives it up (a source, a filled shell).
        if (empty) {
            ItemStack filled = there.getBlock() instanceof BucketPickup pickup
                    ? pickup.pickupBlock(player, level, clicked, there) : ItemStack.EMPTY;
            if (filled.isEmpty()) {
                return InteractionResultHolder.fail(stack);
            }
            return InteractionResultHolder.sidedSuccess(ItemUtils.createFilledResult(stack, player, filled), level.isClientSide());
        }
        // A full bucket fills a block that holds fluid in place.
        if (there.getBlock() instanceof LiquidBlockContainer container
                && container.canPlaceLiquid(player, level, clicked, there, content)) {
            container.placeLiquid(level, clicked, there, content.defaultFluidState());
            ItemStack result = ItemUtils.createFilledResult(stack, player, new ItemStack(Items.BUCKET));
            return InteractionResultHolder.sidedSuccess(result, level.isClientSide());
        }
        BlockPos target = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hit.getDirection());
        if (!level.getBlockState(target).canBeReplaced()) {
            return InteractionResultHolder.fail(stack);
        }
        // Unlike the host, water here never vanishes in an ultra-warm dimension and no empty sound
        // plays.
        if (!level.isClientSide()) {
            level.setBlock(target, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE);
        }
        ItemStack result = ItemUtils.createFilledResult(stack, player, new ItemStack(Items.BUCKET));
        return InteractionResultHolder.sidedSuccess(result, level.isClientSide());
    }
}
