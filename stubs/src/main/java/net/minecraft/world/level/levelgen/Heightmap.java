// Stand-in for the host class net.minecraft.world.level.levelgen.Heightmap (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {

    private static final Predicate<BlockState> NOT_AIR = state -> !state.isAir();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING =
        state -> state.blocksMotion() || !state.getFluidState().isEmpty();

    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        WORLD_SURFACE(NOT_AIR),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING_NO_LEAVES(state -> MATERIAL_MOTION_BLOCKING.test(state) && !(state.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** Which states this heightmap counts as its top. */
        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
