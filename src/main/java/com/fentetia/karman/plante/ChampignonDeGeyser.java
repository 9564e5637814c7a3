/*
 * A small bush-type block that stands on cloud ground, geyserite or dirt, gives off white smoke on
 * the client and spreads copies of itself. Spreading goes through one private routine reached by
 * two paths: a random tick that acts one time in 25, and bone meal, which always succeeds and runs
 * the routine six times. That routine first counts matching blocks nearby and gives up at five, so
 * each patch caps its own density.
 */
package com.fentetia.karman.plante;

import com.mojang.serialization.MapCodec;
import com.fentetia.karman.geyser.GeyserBlocks;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Champignon qui fume et essaime de lui-même vers les cases voisines, tant
 * qu'il n'est pas trop entouré des siens.
 */
public class ChampignonDeGeyser extends BushBlock implements BonemealableBlock {

    /**
     * Codec built from the properties constructor; codec() hands it back.
     */
    public static final MapCodec<ChampignonDeGeyser> CODEC = simpleCodec(ChampignonDeGeyser::new);
    /**
     * Box bounds are in sixteenths of a block, so 4 to 12 on x and z and 0 to 8 high give a
     * half-block cube centred in the cell.
     */
    private static final VoxelShape FORME = box(4, 0, 4, 12, 8, 12);

    public ChampignonDeGeyser(Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected MapCodec<ChampignonDeGeyser> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    /** Tient sur le sol des Nuées, le géyserite et la terre. */
    @Override
    protected boolean mayPlaceOn(BlockState sol, BlockGetter niveau, BlockPos pos) {
        return sol.is(NuageFluids.SOLIDE.get()) || sol.is(GeyserBlocks.GEYSERITE.get()) || sol.is(BlockTags.DIRT);
    }

    @Override
    protected void randomTick(BlockState etat, ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        // Only one random tick in 25 spreads, so growth is slow without bone meal.
        if (hasard.nextInt(25) == 0) {
            essaimer(niveau, pos, hasard);
        }
    }

    /** Pose un champignon sur une case voisine libre, sauf si cinq champignons ou plus sont déjà alentour. */
    private boolean essaimer(ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        int voisins = 0;
        // The 9×3×9 box includes pos itself, which counts as one, so the search stops once it
        // finds four other mushrooms plus this one.
        for (BlockPos autour : BlockPos.betweenClosed(pos.offset(-4, -1, -4), pos.offset(4, 1, 4))) {
            if (niveau.getBlockState(autour).is(this) && ++voisins >= 5) {
                return false;
            }
        }
        // x and z land in -1..1; y is nextInt(2) - nextInt(2), so 0 comes up half the time and -1
        // or +1 a quarter each. The offset can be (0,0,0), which fails the air check below.
        BlockPos cible = pos.offset(hasard.nextInt(3) - 1, hasard.nextInt(2) - hasard.nextInt(2), hasard.nextInt(3) - 1);
        // The target must be air and pass the bush survival check, so its ground must be one of
        // the soils accepted by mayPlaceOn.
        if (niveau.isEmptyBlock(cible) && defaultBlockState().canSurvive(niveau, cible)) {
            niveau.setBlock(cible, defaultBlockState(), Block.UPDATE_CLIENTS);
            return true;
        }
        return false;
    }

    @Override
    public void animateTick(BlockState etat, Level niveau, BlockPos pos, RandomSource hasard) {
        if (hasard.nextInt(6) == 0) {
            niveau.addParticle(ParticleTypes.WHITE_SMOKE,
                    pos.getX() + 0.35 + hasard.nextDouble() * 0.3, pos.getY() + 0.5,
                    pos.getZ() + 0.35 + hasard.nextDouble() * 0.3, 0, 0.02, 0);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader niveau, BlockPos pos, BlockState etat) {
        // Bone meal is accepted on any mushroom, even a crowded one, where every attempt then
        // places nothing.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        // Each attempt recounts the neighbours, so the six tries add at most six mushrooms and
        // stop adding once the local count reaches the limit.
        for (int essai = 0; essai < 6; essai++) {
            essaimer(niveau, pos, hasard);
        }
    }
}
