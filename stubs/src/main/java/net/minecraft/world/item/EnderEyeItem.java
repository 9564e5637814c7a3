// Stand-in for the host class net.minecraft.world.item.EnderEyeItem (Minecraft 1.21.1): an eye set in an end portal frame (J24).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Used on a frame without an eye: the eye goes in. When the frame then closes a ring of twelve
 * frames with eyes around a 3x3 hole, three per side, each side facing into the hole, the hole
 * fills with end portal blocks.
 */
public class EnderEyeItem extends Item {

    public EnderEyeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Unlike the host, throwing an eye in the air does nothing here, since use is not overridden,
     * and setting one plays no sound.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.END_PORTAL_FRAME) || state.getValue(EndPortalFrameBlock.HAS_EYE)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) return InteractionResult.SUCCESS;
        level.setBlock(pos, state.setValue(EndPortalFrameBlock.HAS_EYE, true), Block.UPDATE_CLIENTS);
        context.getItemInHand().shrink(1);
        // The frame faces into the hole: the hole's centre is two blocks ahead, give or take one sideways.
        Direction facing = state.getValue(EndPortalFrameBlock.FACING);
        BlockPos ahead = pos.relative(facing, 2);
        for (int side = -1; side <= 1; side++) {
            BlockPos centre = ahead.relative(facing.getClockWise(), side);
            if (ring(level, centre)) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        level.setBlock(centre.offset(dx, 0, dz), Blocks.END_PORTAL.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
                break;
            }
        }
        return InteractionResult.CONSUME;
    }

    /** Twelve frames with eyes around the 3x3 hole at centre, each looking toward the centre. */
    private static boolean ring(Level level, BlockPos centre) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            for (int along = -1; along <= 1; along++) {
                BlockPos at = centre.relative(side, 2).relative(side.getClockWise(), along);
                BlockState frame = level.getBlockState(at);
                if (!frame.is(Blocks.END_PORTAL_FRAME) || !frame.getValue(EndPortalFrameBlock.HAS_EYE)
                        || frame.getValue(EndPortalFrameBlock.FACING) != side.getOpposite()) {
                    return false;
                }
            }
        }
        return true;
    }
}
