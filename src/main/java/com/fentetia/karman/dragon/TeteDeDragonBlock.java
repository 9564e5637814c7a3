/*
 * A placeable dragon head that faces one of the four horizontal directions, drawn by a separate
 * renderer rather than a block model. Placement turns it toward the player who places it, and
 * rotate and mirror only ever change FACING. A ticker runs only on the client and calls the block
 * entity's animation each tick.
 */
package com.fentetia.karman.dragon;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La tête de dragon posée, tournée à l'horizontale vers qui la pose ; son
 * entité de bloc l'anime côté client.
 */
public class TeteDeDragonBlock extends BaseEntityBlock {

    public static final MapCodec<TeteDeDragonBlock> CODEC = simpleCodec(TeteDeDragonBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Units are sixteenths of a block: a 12 by 12 column centred in the cell, 16 high, returned
     * for every state whatever the facing.
     */
    private static final VoxelShape FORME = Block.box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);

    public TeteDeDragonBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Every state starts facing north; getStateForPlacement picks the real direction.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<TeteDeDragonBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // The horizontal direction is where the player looks, so its opposite makes the face turn
        // back toward them: a player looking north places a head facing south.
        return this.defaultBlockState().setValue(FACING, contexte.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, because the constructor's setValue on the default state needs
        // the property to exist in the state definition.
        builder.add(new Property[]{FACING});
    }

    @Override
    protected BlockState rotate(BlockState etat, Rotation rotation) {
        return etat.setValue(FACING, rotation.rotate(etat.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState etat, Mirror mirror) {
        // The mirror is turned into a rotation relative to the current facing and applied through
        // rotate, so mirroring reuses the rotate logic above.
        return etat.rotate(mirror.getRotation(etat.getValue(FACING)));
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    @Override
    protected RenderShape getRenderShape(BlockState etat) {
        // Le rendu vient du renderer spécial, pas du modèle de bloc.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
        return new TeteDeDragonBlockEntity(pos, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat, BlockEntityType<T> type) {
        // The server gets null and never ticks this block; the type check keeps the ticker off any
        // other block entity type.
        if (niveau.isClientSide && type == DragonsDesNues.TYPE_TETE.get()) {
            return (monde, pos, state, entite) -> {
                // The cast is guarded so that only a head block entity gets animer called.
                if (entite instanceof TeteDeDragonBlockEntity tete) {
                    tete.animer();
                }
            };
        }
        return null;
    }
}
