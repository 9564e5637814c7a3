package com.fentetia.karman.plante;

import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Buisson de baies qui pousse aussi sur le sol des Nuées et sur les terres
 * labourées. Il ralentit les créatures qui le traversent sans les blesser.
 */
public class BuissonDeRosee extends SweetBerryBushBlock {

    public BuissonDeRosee(Properties proprietes) {
        super(proprietes);
    }

    /** Accepte le sol des Nuées et les terres labourées en plus des sols de la vanille. */
    @Override
    protected boolean mayPlaceOn(BlockState sol, BlockGetter niveau, BlockPos pos) {
        return sol.is(NuageFluids.SOLIDE.get()) || sol.getBlock() instanceof FarmBlock
                || super.mayPlaceOn(sol, niveau, pos);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader niveau, BlockPos pos, BlockState etat) {
        return new ItemStack(PlantesDesNuees.BAIES.get());
    }

    @Override
    protected void entityInside(BlockState etat, Level niveau, BlockPos pos, Entity entite) {
        if (entite instanceof LivingEntity) {
            // Only living entities are slowed, and unlike the vanilla bush nothing here causes
            // damage; items and projectiles pass through freely.
            entite.makeStuckInBlock(etat, new Vec3(0.85, 0.8, 0.85));
        }
    }

    /** Cueillette aux stades 2 et 3 : une ou deux baies, une de plus au stade 3, puis retour au stade 1. */
    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos, Player joueur, BlockHitResult visee) {
        int age = etat.getValue(AGE);
        // Stages 0 and 1 hold no berries, so the vanilla behaviour handles them, such as bone meal
        // or passing the click on.
        if (age <= 1) {
            return super.useWithoutItem(etat, niveau, pos, joueur, visee);
        }
        // Yields 1 or 2 berries at stage 2 and 2 or 3 at stage 3, because nextInt(2) returns 0 or
        // 1 and stage 3 adds one more.
        int nombre = 1 + niveau.random.nextInt(2) + (age == 3 ? 1 : 0);
        popResource(niveau, pos, new ItemStack(PlantesDesNuees.BAIES.get(), nombre));
        niveau.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0F, 0.9F + niveau.random.nextFloat() * 0.4F);
        BlockState cueilli = etat.setValue(AGE, 1);
        // Flag 2 sends the change to clients without updating neighbours; returning to stage 1
        // lets the bush regrow without replanting.
        niveau.setBlock(pos, cueilli, Block.UPDATE_CLIENTS);
        niveau.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(joueur, cueilli));
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    /** Gouttes d'eau occasionnelles sur le buisson mûr. */
    @Override
    public void animateTick(BlockState etat, Level niveau, BlockPos pos, RandomSource hasard) {
        // Only the ripe stage drips, about one frame in twelve, and drops stay within the central
        // 0.2 to 0.8 of the block horizontally.
        if (etat.getValue(AGE) == 3 && hasard.nextInt(12) == 0) {
            niveau.addParticle(ParticleTypes.DRIPPING_WATER,
                    pos.getX() + 0.2 + hasard.nextDouble() * 0.6,
                    pos.getY() + 0.3 + hasard.nextDouble() * 0.5,
                    pos.getZ() + 0.2 + hasard.nextDouble() * 0.6, 0, 0, 0);
        }
    }
}
