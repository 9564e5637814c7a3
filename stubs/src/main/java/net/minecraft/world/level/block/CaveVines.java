// Stand-in for the host interface net.minecraft.world.level.block.CaveVines (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Cave vines, which may carry glow berries (and then give light 14). */
public interface CaveVines {
    BooleanProperty BERRIES = BlockStateProperties.BERRIES;

    static boolean hasGlowBerries(BlockState state) {
        return state.hasProperty(BERRIES) && state.getValue(BERRIES);
    }

    static int emission(BlockState state) {
        // Fixed at 14 here; Minecraft's emission takes the light level as argument.
        return hasGlowBerries(state) ? 14 : 0;
    }
}
