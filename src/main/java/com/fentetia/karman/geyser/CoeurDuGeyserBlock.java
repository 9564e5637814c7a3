/*
 * Defines the geyser's nozzle block, whose only state property is the geyser's activity, initially
 * dormant. The block creates a CoeurDuGeyserBlockEntity and gives it a client or server ticker.
 * The server tick writes the activity into this state, and GeyserBlocks turns that activity into
 * the block's light level. As a portal, the block hands entities launched high enough to the
 * arrival that MerDeKarman resolves, and announces the crossing with an upward Passage event.
 */
package com.fentetia.karman.geyser;

import com.mojang.serialization.MapCodec;
import com.fentetia.karman.api.KarmanEvent;
import com.fentetia.karman.dimension.MerDeKarman;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;

/**
 * La buse du geyser. Son état porte l'activité du geyser ; son entité de bloc lance ce qui se
 * trouve dans la colonne.
 *
 * <p>C'est un {@link Portal} : les entités lancées assez haut passent vers la destination que
 * {@link MerDeKarman} leur choisit.
 */
public class CoeurDuGeyserBlock extends BaseEntityBlock implements Portal {
    /**
     * The serialized values come from ActiviteGeyser.getSerializedName ("dormant", "fremissant",
     * "eruption").
     */
    public static final EnumProperty<ActiviteGeyser> ACTIVITE = EnumProperty.create("activite", ActiviteGeyser.class);

    /**
     * Built from the block properties alone, so it carries no extra fields.
     */
    public static final MapCodec<CoeurDuGeyserBlock> CODEC = simpleCodec(CoeurDuGeyserBlock::new);

    public CoeurDuGeyserBlock(BlockBehaviour.Properties props) {
        super(props);
        // The server tick corrects this default on its first pass whenever the calendar or a
        // forced eruption asks for another activity.
        registerDefaultState(stateDefinition.any().setValue(ACTIVITE, ActiviteGeyser.DORMANT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this registration, every setValue(ACTIVITE, ...) call, including the one in the
        // constructor, would be rejected.
        builder.add(ACTIVITE);
    }

    @Override
    protected MapCodec<CoeurDuGeyserBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so this line is needed for the nozzle's
        // model to be drawn.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoeurDuGeyserBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives a ticker only when the type is COEUR_BE. The side is chosen
        // once, when the ticker is created, not on each tick.
        return createTickerHelper(type, GeyserBlocks.COEUR_BE.get(), level.isClientSide
                ? (niveau, position, etat, coeur) -> CoeurDuGeyserBlockEntity.tickClient(niveau, position, etat, coeur)
                : (niveau, position, etat, coeur) -> CoeurDuGeyserBlockEntity.tickServeur(niveau, position, etat, coeur));
    }

    @Override
    @Nullable
    public DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        // La destination est résolue par la dimension d'arrivée ; le passage n'est annoncé que s'il a lieu.
        DimensionTransition arrivee = MerDeKarman.arrivee(level.getServer(), entity);
        // Passage is posted only when a destination exists.
        if (arrivee != null) {
            NeoForge.EVENT_BUS.post(new KarmanEvent.Passage(entity, arrivee, KarmanEvent.Sens.MONTEE));
        }
        // This may be null when MerDeKarman offers no arrival for the entity.
        return arrivee;
    }
}
