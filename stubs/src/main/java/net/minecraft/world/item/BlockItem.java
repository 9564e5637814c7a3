// Stand-in for the host class net.minecraft.world.item.BlockItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The item of a block: using it on a block places the block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        // The host links block and item when the item is made (it is made at registration).
        registerBlocks(Item.BY_BLOCK, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Maps the placed block(s) to this item; subclasses may map more, or none. */
    public void registerBlocks(Map<Block, Item> byBlock, Item item) {
        byBlock.put(getBlock(), item);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Places the block at the context's position, hands the item's components to its block entity, then takes one
     * item (not from a creative player).
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = getPlacementState(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE)) {
            return InteractionResult.FAIL;
        }
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity != null) {
            entity.applyComponentsFromItemStack(context.getItemInHand());
        }
        Player player = context.getPlayer();
        state.getBlock().setPlacedBy(level, pos, state, player, context.getItemInHand());
        // Unlike the host, no place sound plays here.
        context.getItemInHand().consume(1, player);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /** The block's own placement state, kept only if it can stand there. */
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = getBlock().getStateForPlacement(context);
        // The host also refuses a state that an entity is standing in; this stub checks only
        // canSurvive.
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }
}
