// Stand-in for the host class net.minecraft.world.item.context.BlockPlaceContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Placing a block: the target is the clicked block when that one can be replaced (air, a liquid...),
 * else the block against the clicked face.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.relativePos = context.getClickedPos().relative(context.getClickedFace());
        this.replaceClicked = replaceable(context.getLevel().getBlockState(context.getClickedPos()));
    }

    /**
     * Ignores the held item; vanilla asks each block through canBeReplaced(context).
     */
    private static boolean replaceable(BlockState state) {
        return state.isAir() || state.canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || replaceable(getLevel().getBlockState(getClickedPos()));
    }

}
