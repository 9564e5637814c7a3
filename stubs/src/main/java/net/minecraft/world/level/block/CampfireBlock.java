// Stand-in for the host class net.minecraft.world.level.block.CampfireBlock (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A campfire; only the smoke test (used for calming bees) is kept. */
public class CampfireBlock extends Block {
    public static final MapCodec<CampfireBlock> CODEC = simpleCodec(CampfireBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }

    @Override
    public MapCodec<CampfireBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    /** True when a lit campfire stands up to 5 blocks below, with nothing solid between. */
    public static boolean isSmokeyPos(Level level, BlockPos pos) {
        // The game stops at shapes crossing a central post, then checks beneath; this stub stops
        // at sturdy tops.
        for (int i = 1; i <= 5; i++) {
            BlockPos below = pos.below(i);
            BlockState state = level.getBlockState(below);
            if (state.getBlock() instanceof CampfireBlock && state.getValue(LIT)) {
                return true;
            }
            if (state.isFaceSturdy(level, below, Direction.UP)) {
                return false;
            }
        }
        return false;
    }
}
