// Stand-in for the host class net.minecraft.world.item.BoneMealItem (Minecraft 1.21.1): bone meal on a block (J27, J28).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Used on a block that bone meal acts on and that accepts it now (isValidBonemealTarget): one item
 * is spent and, on the server, the block grows if its success roll passes.
 */
public class BoneMealItem extends Item {

    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) {
            // The host then tries growing plants in water; this stub just passes.
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel server && block.isBonemealSuccess(level, level.random, pos, state)) {
            block.performBonemeal(server, level.random, pos, state);
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
