/*
 * A full moss block that scales fall damage by 0.2. Bone meal is accepted when the block above is
 * air; it always succeeds and calls etendre. etendre makes twelve random tries to lay moss carpet
 * on cloud ground or moss blocks nearby, and it is package-visible so other classes in the package
 * can call it.
 */
package com.fentetia.karman.plante;

import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bloc de mousse qui amortit les chutes ; la poudre d'os étend des tapis de
 * mousse alentour.
 */
public class MousseDeNimbe extends Block implements BonemealableBlock {

    public MousseDeNimbe(Properties proprietes) {
        super(proprietes);
    }

    /** Les dégâts de chute sont réduits à un cinquième. */
    @Override
    public void fallOn(Level niveau, BlockState etat, BlockPos pos, Entity entite, float chute) {
        // The fall distance is passed through unchanged with a 0.2 multiplier, and the entity's
        // own fall logic computes the final damage.
        entite.causeFallDamage(chute, 0.2F, niveau.damageSources().fall());
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader niveau, BlockPos pos, BlockState etat) {
        // Only the space directly above this block is checked; etendre's targets are checked one
        // by one.
        return niveau.getBlockState(pos.above()).isAir();
    }

    @Override
    public boolean isBonemealSuccess(Level niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
        etendre(niveau, pos, hasard);
    }

    /** Pose des tapis de mousse sur quelques blocs porteurs tirés au hasard alentour. */
    static void etendre(ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        BlockState tapis = PlantesDesNuees.TAPIS_DE_MOUSSE.get().defaultBlockState();
        for (int essai = 0; essai < 12; essai++) {
            // x and z land in -3..3 and y in -1..1, giving 147 spots. Draws can repeat, so twelve
            // tries may place fewer than twelve carpets.
            BlockPos sol = pos.offset(hasard.nextInt(7) - 3, hasard.nextInt(3) - 1, hasard.nextInt(7) - 3);
            BlockState etatSol = niveau.getBlockState(sol);
            boolean porteur = etatSol.is(NuageFluids.SOLIDE.get()) || etatSol.is(PlantesDesNuees.MOUSSE.get());
            // A spot that already has a carpet is not air, so it is skipped.
            if (porteur && niveau.getBlockState(sol.above()).isAir()) {
                niveau.setBlock(sol.above(), tapis, Block.UPDATE_CLIENTS);
            }
        }
    }
}
