package com.fentetia.karman.plante;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le tapis de mousse de nimbe : une nappe basse et irreguliere, moins d'un
 * quart de bloc de haut, qui garde pour la collision la forme d'un tapis.
 */
public class TapisDeMousse extends CarpetBlock implements BonemealableBlock {

    /**
     * The shape is built once, when the class loads, and shared by every state of the block.
     */
    private static final VoxelShape FORME = forme();

    public TapisDeMousse(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /** Assemble la forme visible en nappes inegales. */
    private static VoxelShape forme() {
        // Each row is {x, z, width, depth, height} in sixteenths. For example, {6, 4, 3, 4, 3} is
        // a box from (6, 0, 4) to (9, 3, 8), the highest patch at 3/16.
        int[][] nappes = {
                // {x, z, largeur, profondeur, haut} — en seizieme de bloc.
                {2, 3, 5, 5, 1}, {4, 1, 5, 5, 2}, {1, 6, 5, 5, 1}, {5, 7, 6, 5, 2},
                {8, 2, 5, 5, 1}, {10, 6, 4, 5, 2}, {7, 9, 5, 5, 1}, {3, 11, 5, 3, 1},
                {6, 4, 3, 4, 3}, {11, 3, 4, 3, 1}, {9, 11, 4, 4, 1}, {2, 2, 3, 3, 1}
        };
        // The patches are merged with Shapes.or starting from an empty shape. Overlapping patches
        // are allowed and form a single outline.
        VoxelShape forme = Shapes.empty();
        for (int[] nappe : nappes) {
            forme = Shapes.or(forme, box(nappe[0], 0, nappe[1],
                    nappe[0] + nappe[2], nappe[4], nappe[1] + nappe[3]));
        }
        return forme;
    }

    /**
     * The outline and selection follow the uneven patches.
     */
    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    /**
     * Collision keeps the flat shape inherited from CarpetBlock, whatever patches are visible.
     */
    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return SHAPE;
    }

    // La poudre d'os etend la mousse a partir du bloc dessous.
    @Override
    public boolean isValidBonemealTarget(LevelReader niveau, BlockPos pos, BlockState etat) {
        // Bone meal is always accepted, even when the block below is not moss; what happens then
        // is left to MousseDeNimbe.etendre.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        // The spread starts from the block below the carpet, not from the carpet itself.
        MousseDeNimbe.etendre(niveau, pos.below(), hasard);
    }
}
