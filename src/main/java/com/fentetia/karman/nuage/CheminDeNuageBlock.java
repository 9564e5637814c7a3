package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Chemin de nuage : un bloc un peu plus bas qu’un bloc plein, dont la forme sert aussi de
 * collision et d’occultation de la lumière. */
public class CheminDeNuageBlock extends Block {

    /**
     * The codec rebuilds the block from its properties alone; this class has no other field to
     * serialise.
     */
    public static final MapCodec<CheminDeNuageBlock> CODEC = simpleCodec(CheminDeNuageBlock::new);

    /** Un pixel sous la hauteur d’un bloc plein. */
    private static final VoxelShape FORME = Block.box(0.0, 0.0, 0.0, 16.0, 15.0, 16.0);

    public CheminDeNuageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<CheminDeNuageBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos,
            CollisionContext contexte) {
        return FORME;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter niveau, BlockPos pos,
            CollisionContext contexte) {
        // The same reduced shape for collision: entities stand one pixel lower than on a full
        // block.
        return FORME;
    }

    /** L’occultation de la lumière suit la forme réduite. */
    @Override
    protected boolean useShapeForLightOcclusion(BlockState etat) {
        // Without this, the block would occlude light as a full cube despite its shape.
        return true;
    }
}
