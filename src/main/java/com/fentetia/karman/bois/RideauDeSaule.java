/*
 * Hanging strand block that stays only directly under willow leaves or under another strand, so
 * strands form columns hanging from a leaf. When the block above changes and support is gone, the
 * strand turns to air; that change reaches the strand below in turn, so the whole column below
 * falls away. On the client it emits drips through the leaves' helper.
 */
package com.fentetia.karman.bois;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ce qui pend des feuilles du saule : un ruban qui tient sous les feuilles ou sous un autre
 * ruban, disparaît quand ce support manque, et laisse tomber des gouttes.
 */
public class RideauDeSaule extends Block {
	public static final MapCodec<RideauDeSaule> CODEC = simpleCodec(RideauDeSaule::new);
	/**
	 * 14 units wide and the full 16 tall, so stacked strands form one continuous column.
	 */
	private static final VoxelShape FORME = box(1, 0, 1, 15, 16, 15);

	public RideauDeSaule(BlockBehaviour.Properties proprietes) {
		super(proprietes);
	}

	@Override
	protected MapCodec<RideauDeSaule> codec() {
		return CODEC;
	}

	@Override
	protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
		return FORME;
	}

	@Override
	protected boolean canSurvive(BlockState etat, LevelReader niveau, BlockPos pos) {
		BlockState dessus = niveau.getBlockState(pos.above());
		// Accepting this block as support is what lets SauleDePluie.pousser hang strands two to
		// five blocks long.
		return dessus.is(BoisDeSaule.FEUILLES.get()) || dessus.is(this);
	}

	@Override
	protected BlockState updateShape(BlockState etat, Direction face, BlockState voisin, LevelAccessor niveau, BlockPos pos, BlockPos posVoisin) {
		// Only a change on the upper face triggers the check; neighbours on other sides keep the
		// state unchanged.
		return face == Direction.UP && !etat.canSurvive(niveau, pos) ? Blocks.AIR.defaultBlockState() : etat;
	}

	@Override
	public void animateTick(BlockState etat, Level niveau, BlockPos pos, RandomSource hasard) {
		// Uses the same drip helper as the leaves, passing 9.
		FeuillesDeSaule.goutter(niveau, pos, hasard, 9);
	}
}
