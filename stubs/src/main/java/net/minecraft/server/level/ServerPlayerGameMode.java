// Stand-in for the host class net.minecraft.server.level.ServerPlayerGameMode (Minecraft 1.21.1): a player's use and break actions.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * What the server does when its player right-clicks (in the air or on a block face) or breaks a
 * block: the block's use first (unless sneaking with something in hand), then the held item's.
 * An item on cooldown does nothing.
 */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Right click in the air: the item's use; the stack it hands back goes into the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Unlike vanilla, there is no spectator check here, so a spectator's use still runs.
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack back = result.getObject();
        if (back != player.getItemInHand(hand)) {
            player.setItemInHand(hand, back.isEmpty() ? ItemStack.EMPTY : back);
        }
        return result.getResult();
    }

    /** Right click on a block face: the block with the item, the block with the empty hand, then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        // Vanilla tests isSecondaryUseActive; this stub reads the raw sneak key.
        if (!(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) {
                return withItem.result();
            }
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult bare = state.useWithoutItem(level, player, hit);
                if (bare.consumesAction()) {
                    return bare;
                }
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    /**
     * Breaks the block: the block's playerWillDestroy, removal, then (not in creative) the held tool
     * wears by its tool's damage per block and the drops fall if the tool suits the block.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState removed = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean done = level.removeBlock(pos, false);
        if (player.isCreative()) {
            return done;
        }
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean drops = !removed.requiresCorrectToolForDrops() || correctFor(tool, removed);
        Tool rules = tool.get(DataComponents.TOOL);
        if (rules != null && rules.damagePerBlock() > 0 && removed.getDestroySpeed(level, pos) != 0.0F) {
            tool.hurtAndBreak(rules.damagePerBlock(), player, EquipmentSlot.MAINHAND);
        }
        if (done && drops) {
            // Vanilla drops through Block.playerDestroy, which also counts the mined-block stat
            // and adds food exhaustion; this skips both.
            Block.dropResources(removed, level, pos, blockEntity, player, used);
        }
        return done;
    }

    /** The first rule of the tool whose tag holds the block says whether it drops. */
    private static boolean correctFor(ItemStack tool, BlockState state) {
        Tool rules = tool.get(DataComponents.TOOL);
        if (rules == null) {
            return false;
        }
        for (Tool.Rule rule : rules.rules()) {
            if (rule.correctForDrops().isPresent() && state.is(rule.blocks())) {
                return rule.correctForDrops().get();
            }
        }
        return false;
    }
}
