package com.fentetia.karman;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;

/**
 * Une navigation de sol qui accepte aussi comme destination toute position
 * posée sur une face supérieure solide.
 */
public class NavigationDesNuages extends GroundPathNavigation {

    /**
     * Same constructor as the ground navigation; only the destination rule differs.
     */
    public NavigationDesNuages(Mob bete, Level niveau) {
        super(bete, niveau);
    }

    /**
     * Une destination est stable si le bloc du dessous offre une face
     * supérieure solide, ou si la navigation de sol l'accepte.
     */
    @Override
    public boolean isStableDestination(BlockPos pos) {
        // Checks the block under the target, so the mob stands on its top face.
        BlockPos dessous = pos.below();
        // Example: a target above a block with a sturdy top face is accepted even when the ground
        // navigation would reject it; otherwise the parent's rule decides.
        return this.level.getBlockState(dessous).isFaceSturdy(this.level, dessous, Direction.UP)
                || super.isStableDestination(pos);
    }
}
