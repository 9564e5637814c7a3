/*
 * A sapling block that survives only on top of solid cloud and turns into a palm through
 * PalmierDesNues.pousser. Growth is started by bone meal or by random ticks, both of which call
 * performBonemeal. If the cloud below goes away, the next shape update replaces the sapling with
 * air.
 */
package com.fentetia.karman.bois;

import com.mojang.serialization.MapCodec;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La pousse du palmier : elle tient sur le nuage solide et devient un palmier
 * ({@link PalmierDesNues#pousser}) à la lumière ou sous la poudre d'os.
 */
public class PousseDePalmier extends Block implements BonemealableBlock {

    public static final MapCodec<PousseDePalmier> CODEC = simpleCodec(PousseDePalmier::new);

    /**
     * The sapling is 12/16 of a block wide and 12/16 tall, centred on the block and resting on its
     * floor.
     */
    private static final VoxelShape FORME = Block.box(2, 0, 2, 14, 12, 14);

    @Override
    protected MapCodec<PousseDePalmier> codec() {
        return CODEC;
    }

    public PousseDePalmier(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    @Override
    protected boolean canSurvive(BlockState etat, LevelReader niveau, BlockPos pos) {
        return niveau.getBlockState(pos.below()).is(NuageFluids.SOLIDE.get());
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction face, BlockState voisin,
                                     LevelAccessor niveau, BlockPos pos, BlockPos posVoisin) {
        // Any change to a neighbour re-runs canSurvive, so the sapling vanishes as soon as the
        // cloud block beneath it is removed.
        return etat.canSurvive(niveau, pos) ? etat : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected void randomTick(BlockState etat, ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        // Needs a light level of at least 9 in the block above, then a 1 in 7 roll; this path does
        // not check isValidBonemealTarget, so pousser's own path check decides.
        if (niveau.getMaxLocalRawBrightness(pos.above()) >= 9 && hasard.nextInt(7) == 0)
            performBonemeal(niveau, hasard, pos, etat);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader niveau, BlockPos pos, BlockState etat) {
        // Eight blocks covers the tallest trunk, since pousser picks 7 or 8. The check is a
        // straight column, while the real trunk leans.
        return PalmierDesNues.colonneLibre(niveau, pos, 8);
    }

    @Override
    public boolean isBonemealSuccess(Level niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        // On success the first log replaces the sapling at pos. If both lean directions are
        // blocked, nothing is placed and the sapling stays.
        PalmierDesNues.pousser(niveau, pos, hasard);
    }
}
