// Stand-in for the host class net.minecraft.world.item.StandingAndWallBlockItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block item with two blocks: the standing one when clicked on the attachment face (the floor, or the
 * ceiling for hanging signs), else the wall one.
 */
public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        registerBlocks(Item.BY_BLOCK, this);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        // Picks by clicked face only; the game tries the player's nearest looking directions in
        // turn.
        Block chosen = context.getClickedFace() == attachmentDirection.getOpposite() ? getBlock() : wallBlock;
        BlockState state = chosen == null ? null : chosen.getStateForPlacement(context);
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    public void registerBlocks(Map<Block, Item> byBlock, Item item) {
        super.registerBlocks(byBlock, item);
        if (wallBlock != null) {
            byBlock.put(wallBlock, item);
        }
    }
}
