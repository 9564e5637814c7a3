/*
 * A log block that an axe-stripping action turns into the block given to its constructor, keeping
 * its AXIS value. Any other tool action, or a held item that cannot strip, is left to the parent
 * block.
 */
package com.fentetia.karman.bois;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/// Bûche de saule : l'outil d'écorçage la change en bloc d'écorce, en gardant son axe.
public class BucheDeSaule extends RotatedPillarBlock {
    /**
     * The target block is read through get() only when a strip happens, so it need not exist yet
     * when this block is built.
     */
    private final Supplier<? extends Block> ecorce;

    public BucheDeSaule(BlockBehaviour.Properties proprietes, Supplier<? extends Block> ecorce) {
        super(proprietes);
        this.ecorce = ecorce;
    }

    @Override
    @Nullable
    public BlockState getToolModifiedState(BlockState etat, UseOnContext contexte, ItemAbility capacite, boolean simuler) {
        // Both checks must pass: the action is axe stripping, and the held item supports that
        // action. Otherwise the parent decides, and it may return null.
        if (capacite == ItemAbilities.AXE_STRIP && contexte.getItemInHand().canPerformAction(capacite)) {
            // The new state starts from the target's default state and copies only AXIS, so a log
            // lying along X stays along X. The target block must have an AXIS property.
            return ecorce.get().defaultBlockState().setValue(AXIS, etat.getValue(AXIS));
        }
        return super.getToolModifiedState(etat, contexte, capacite, simuler);
    }
}
