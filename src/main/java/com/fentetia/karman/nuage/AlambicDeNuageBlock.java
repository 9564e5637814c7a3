package com.fentetia.karman.nuage;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Alambic de nuage : un alambic vanilla dont l’entité-bloc est {@link AlambicDeNuageBlockEntity},
 * enregistrée sous {@link NuageCompresse#TYPE_ALAMBIC}. Côté serveur, son ticker passe par
 * {@link AlambicDeNuageBlockEntity#tic}, qui recharge d’abord le carburant. */
public class AlambicDeNuageBlock extends BrewingStandBlock {

    /**
     * Properties are passed through unchanged; light level, occlusion and hardness are set where
     * the block is registered.
     */
    public AlambicDeNuageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /**
     * Every placed block gets the subclass entity, so the fuel refill in tic applies to it rather
     * than the vanilla brewing stand logic.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
        return new AlambicDeNuageBlockEntity(pos, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level niveau, BlockState etat, BlockEntityType<T> type) {
        // No client ticker: fuel refill and brewing run only on the server, and the client sees
        // the results through synced container data.
        if (niveau.isClientSide) {
            return null;
        }
        // createTickerHelper returns null unless the requested type is TYPE_ALAMBIC, so the lambda
        // only runs on our own entity.
        return createTickerHelper(type, NuageCompresse.TYPE_ALAMBIC.get(),
                (monde, position, etatBloc, alambic) ->
                        AlambicDeNuageBlockEntity.tic(monde, position, etatBloc,
                                alambic));
    }
}
