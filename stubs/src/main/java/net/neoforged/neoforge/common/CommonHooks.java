// Stand-in for the host class net.neoforged.neoforge.common.CommonHooks (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Call sites NeoForge adds to game logic. */
public final class CommonHooks {
    private CommonHooks() {
    }

    /**
     * Whether a fall tramples farmland (into {@code turnedInto}): a living entity falling more than
     * half a block, with a chance of (fall - 0.5), if it is big enough (width x width x height above
     * 0.512, so not a chicken or a cat).
     */
    public static boolean onFarmlandTrample(Level level, BlockPos pos, BlockState turnedInto, float fallDistance, Entity entity) {
        // Unlike NeoForge, this stub posts no trample event and never checks the mobGriefing rule
        // for non-players.
        if (!(entity instanceof LivingEntity) || fallDistance <= 0.5F) {
            return false;
        }
        float size = entity.getBbWidth() * entity.getBbWidth() * entity.getBbHeight();
        return size > 0.512F && level.getRandom().nextFloat() < fallDistance - 0.5F;
    }
}
