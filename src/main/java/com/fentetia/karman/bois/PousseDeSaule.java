/*
 * Sapling block that can sit on solid cloud or any dirt-tagged block and grows into a rain willow
 * through SauleDePluie.pousser. Growth has two entry points: a random tick gated by light and
 * chance, and bone meal. Bone meal is always accepted as a target and succeeds with a fixed
 * probability. pousser accepts the sapling's own block at its foot position, so the trunk
 * overwrites the sapling in place.
 */
package com.fentetia.karman.bois;

import com.mojang.serialization.MapCodec;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La pousse du saule de pluie : se pose sur le nuage solide ou sur la terre, et devient un
 * saule par pousse aléatoire ou par poudre d'os.
 */
public class PousseDeSaule extends BushBlock implements BonemealableBlock {
	public static final MapCodec<PousseDeSaule> CODEC = simpleCodec(PousseDeSaule::new);
	/**
	 * Centred box covering x and z from 2 to 14 and height 0 to 13 of the 16-unit block.
	 */
	private static final VoxelShape FORME = box(2, 0, 2, 14, 13, 14);

	public PousseDeSaule(BlockBehaviour.Properties proprietes) {
		super(proprietes);
	}

	@Override
	protected MapCodec<PousseDeSaule> codec() {
		return CODEC;
	}

	@Override
	protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
		return FORME;
	}

	@Override
	protected boolean mayPlaceOn(BlockState sol, BlockGetter niveau, BlockPos pos) {
		// BushBlock calls this with the block below to decide whether the sapling can stay, so
		// removing the cloud or dirt beneath breaks it.
		return sol.is(NuageFluids.SOLIDE.get()) || sol.is(BlockTags.DIRT);
	}

	/**
	 * Pousse au hasard (une chance sur sept) quand la lumière au-dessus de la pousse atteint au
	 * moins 9.
	 */
	@Override
	protected void randomTick(BlockState etat, ServerLevel niveau, BlockPos pos, RandomSource hasard) {
		// The light test runs first, so a random draw is taken only when the light above is 9 or
		// more; growth then happens on about one random tick in seven.
		if (niveau.getMaxLocalRawBrightness(pos.above()) >= 9 && hasard.nextInt(7) == 0) {
			SauleDePluie.pousser(niveau, pos, hasard);
		}
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader niveau, BlockPos pos, BlockState etat) {
		return true;
	}

	@Override
	public boolean isBonemealSuccess(Level niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
		// nextFloat lies in [0, 1), so roughly 45 uses of bone meal in 100 trigger growth.
		return hasard.nextFloat() < 0.45f;
	}

	@Override
	public void performBonemeal(ServerLevel niveau, RandomSource hasard, BlockPos pos, BlockState etat) {
		// The boolean from pousser is ignored; if the column above is blocked, nothing is placed
		// and the sapling stays.
		SauleDePluie.pousser(niveau, pos, hasard);
	}
}
