/*
 * Places a furnace whose block entity is FourDeNuageBlockEntity. newBlockEntity creates that
 * entity, getTicker asks the inherited furnace helper for a ticker bound to TYPE_FOUR, and
 * openContainer opens its screen when the block is used.
 */
package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Four de nuage : un four vanilla dont l’entité-bloc est enregistrée sous
 * {@link NuageCompresse#TYPE_FOUR}. */
public class FourDeNuageBlock extends AbstractFurnaceBlock {

    /**
     * simpleCodec builds the block from its properties alone, matching the one-argument
     * constructor.
     */
    public static final MapCodec<FourDeNuageBlock> CODEC = simpleCodec(FourDeNuageBlock::new);

    public FourDeNuageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<FourDeNuageBlock> codec() {
        return CODEC;
    }

    /** Ouvre l’écran du four si l’entité-bloc est bien la nôtre. */
    @Override
    protected void openContainer(Level niveau, BlockPos pos, Player joueur) {
        // If the position holds no block entity, or one of another class, the pattern check fails
        // and the interaction does nothing rather than throwing.
        if (niveau.getBlockEntity(pos) instanceof FourDeNuageBlockEntity four) {
            joueur.openMenu(four);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
        return new FourDeNuageBlockEntity(pos, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level niveau, BlockState etat, BlockEntityType<T> type) {
        // createFurnaceTicker returns null on the client, and also when the requested type is not
        // TYPE_FOUR, so only this furnace's entity ticks, and only on the server.
        return createFurnaceTicker(niveau, type, NuageCompresse.TYPE_FOUR.get());
    }
}
