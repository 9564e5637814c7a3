/*
 * Farmland variant that counts water and both cloud fluids as hydration, and turns back into solid
 * cloud rather than dirt. Random ticks either fill moisture to 7, when a hydrating fluid is near
 * or rain falls above, or drain it one step at a time until the block reverts. Scheduled ticks and
 * trampling also revert it. Every reversion goes through revenir, which lifts entities, swaps the
 * block and emits a game event, in that order.
 */
package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.CommonHooks;

public class NuageFermeBlock extends FarmBlock {
    /**
     * Rebuilds the block from its Properties alone, since it adds no fields of its own.
     */
    public static final MapCodec<NuageFermeBlock> CODEC = simpleCodec(NuageFermeBlock::new);

    public NuageFermeBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public MapCodec<FarmBlock> codec() {
        // The cast passes through a wildcard because generics are invariant: a direct cast from
        // MapCodec<NuageFermeBlock> to MapCodec<FarmBlock> does not compile. It is unchecked but
        // erased at runtime.
        return (MapCodec<FarmBlock>) (MapCodec<?>) CODEC;
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // If the default state cannot survive at the clicked position, solid cloud is placed
        // instead of this block.
        return this.defaultBlockState().canSurvive(contexte.getLevel(), contexte.getClickedPos()) ? this.defaultBlockState() : NuageFluids.SOLIDE.get().defaultBlockState();
    }

    @Override
    public boolean canBeHydrated(BlockState etat, BlockGetter niveau, BlockPos pos, FluidState fluide, BlockPos source) {
        // Vanilla water matches through the tag, while the cloud source and flowing fluids are
        // compared by type identity, so either cloud form hydrates.
        return fluide.is(FluidTags.WATER) || fluide.getType() == NuageFluids.SOURCE.get() || fluide.getType() == NuageFluids.COULANT.get();
    }

    @Override
    protected void tick(BlockState etat, ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        // Reverts only when survival fails at tick time, so a tick scheduled for a state that has
        // since become valid changes nothing.
        if (!etat.canSurvive(niveau, pos)) {
            this.revenir(null, etat, niveau, pos);
        }
    }

    @Override
    protected void randomTick(BlockState etat, ServerLevel niveau, BlockPos pos, RandomSource hasard) {
        int eau = etat.getValue(MOISTURE);
        // Example: with moisture 3, no fluid in range and no rain, it goes to 2. With fluid in
        // range, it jumps from 3 straight to 7.
        if (!this.presDuNuage(niveau, pos) && !niveau.isRainingAt(pos.above())) {
            if (eau > 0) {
                niveau.setBlock(pos, etat.setValue(MOISTURE, eau - 1), Block.UPDATE_CLIENTS);
            } else if (!niveau.getBlockState(pos.above()).is(BlockTags.MAINTAINS_FARMLAND)) {
                this.revenir(null, etat, niveau, pos);
            }
        } else if (eau < 7) {
            niveau.setBlock(pos, etat.setValue(MOISTURE, 7), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void fallOn(Level niveau, BlockState etat, BlockPos pos, Entity entite, float chute) {
        // Skipped on the client. The NeoForge hook fires the trample event with solid cloud as the
        // target state and returns whether the trample may proceed.
        if (!niveau.isClientSide && CommonHooks.onFarmlandTrample(niveau, pos, NuageFluids.SOLIDE.get().defaultBlockState(), chute, entite)) {
            this.revenir(entite, etat, niveau, pos);
        }

        // Fall damage is applied on both sides with a multiplier of 1.0, whether or not trampling
        // happened.
        entite.causeFallDamage(chute, 1.0F, niveau.damageSources().fall());
    }

    private boolean presDuNuage(LevelReader niveau, BlockPos pos) {
        BlockState etat = niveau.getBlockState(pos);

        // The inclusive box spans 9 by 2 by 9, or 162 positions, and the scan stops at the first
        // hydrating fluid. The state at pos is read once, so canBeHydrated dispatches to this
        // block's override.
        for (BlockPos voisin : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 1, 4))) {
            if (etat.canBeHydrated(niveau, pos, niveau.getFluidState(voisin), voisin)) {
                return true;
            }
        }

        return false;
    }

    private void revenir(@Nullable Entity entite, BlockState etat, Level niveau, BlockPos pos) {
        // pushEntitiesUp moves entities out of the space the taller replacement shape would occupy
        // and returns the state to place.
        BlockState nuage = pushEntitiesUp(etat, NuageFluids.SOLIDE.get().defaultBlockState(), niveau, pos);
        niveau.setBlockAndUpdate(pos, nuage);
        niveau.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(entite, nuage));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
    }
}
