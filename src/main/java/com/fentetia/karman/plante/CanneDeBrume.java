package com.fentetia.karman.plante;

import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Canne à sucre qui tient aussi sur le sol des Nuées, et dont le sol peut
 * border le liquide des Nuées aussi bien que l'eau.
 */
public class CanneDeBrume extends SugarCaneBlock {

    public CanneDeBrume(Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected boolean canSurvive(BlockState etat, LevelReader niveau, BlockPos pos) {
        BlockPos sol = pos.below();
        BlockState dessous = niveau.getBlockState(sol);
        // A cane resting on another cane always survives, so only the bottom block of the column
        // checks the soil and liquid.
        if (dessous.is(this)) {
            return true;
        }
        if (!dessous.is(NuageFluids.SOLIDE.get()) && !dessous.is(BlockTags.SAND) && !dessous.is(BlockTags.DIRT)) {
            return false;
        }
        // The liquid must touch the soil block on one of its four horizontal sides, not the cane
        // itself; either Cloud liquid or any water counts.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            BlockPos cote = sol.relative(face);
            if (niveau.getBlockState(cote).is(NuageFluids.BLOC.get()) || niveau.getFluidState(cote).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }
}
