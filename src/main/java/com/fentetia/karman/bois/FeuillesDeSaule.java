/*
 * Leaves that add an occasional dripping-water particle on top of the usual leaf animation.
 * animateTick calls goutter with a rarity of 16. goutter is static and package-visible and takes
 * the rarity as a parameter.
 */
package com.fentetia.karman.bois;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/// Feuillage de saule : il laisse tomber des gouttes d'eau.
public class FeuillesDeSaule extends LeavesBlock {
    public static final MapCodec<FeuillesDeSaule> CODEC = simpleCodec(FeuillesDeSaule::new);

    public FeuillesDeSaule(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<FeuillesDeSaule> codec() {
        return CODEC;
    }

    @Override
    public void animateTick(BlockState etat, Level niveau, BlockPos pos, RandomSource hasard) {
        super.animateTick(etat, niveau, pos, hasard);
        // A rarity of 16 means about one animation tick in sixteen passes the random check. A drop
        // appears only when the block below is also air.
        goutter(niveau, pos, hasard, 16);
    }

    /// Une goutte tombe, en moyenne une fois sur `rarete`, sous les feuilles si le bloc du dessous est vide.
    static void goutter(Level niveau, BlockPos pos, RandomSource hasard, int rarete) {
        // nextInt needs a rarete above zero. The random draw comes first, so the block below is
        // read only on a hit.
        if (hasard.nextInt(rarete) == 0 && niveau.getBlockState(pos.below()).isAir()) {
            // X and Z get 0.15 plus up to 0.7, which keeps the drop inside the block's inner area;
            // a nextDouble of 0.5 gives +0.5. Y sits 0.05 under the bottom face, and the particle
            // starts with zero velocity.
            niveau.addParticle(ParticleTypes.DRIPPING_WATER,
                    pos.getX() + 0.15 + hasard.nextDouble() * 0.7,
                    pos.getY() - 0.05,
                    pos.getZ() + 0.15 + hasard.nextDouble() * 0.7,
                    0.0, 0.0, 0.0);
        }
    }
}
