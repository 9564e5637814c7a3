/*
 * A cocoa-type pod that survives only while the block on its FACING side is the cloud log;
 * pick-block gives the nut item.
 */
package com.fentetia.karman.plante;

import com.fentetia.karman.bois.BoisDesNues;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cabosse qui ne tient qu'accrochée à une bûche des Nuées.
 */
public class NoixDeNuee extends CocoaBlock {

    public NoixDeNuee(Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected boolean canSurvive(BlockState etat, LevelReader niveau, BlockPos pos) {
        // FACING points at the supporting block. Any block other than the cloud log there makes
        // canSurvive false, and the pod is removed on the next shape update.
        return niveau.getBlockState(pos.relative(etat.getValue(FACING))).is(BoisDesNues.BUCHE.get());
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader niveau, BlockPos pos, BlockState etat) {
        return new ItemStack(PlantesDesNuees.NOIX.get());
    }
}
