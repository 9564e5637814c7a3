/*
 * Behaves as a vanilla beehive until the honey level is full, then takes over the two harvest
 * cases: shears yield a comb item and a glass bottle or cloud vial yields celestial honey. After
 * either harvest a smoking campfire below only resets the honey level; otherwise nearby bees are
 * set on players and the occupants are released in emergency mode. Any other item, or a nest that
 * is not full, falls through to the parent's handling.
 */
package com.fentetia.karman.abeille;

import com.fentetia.karman.nuage.VerresDeNuage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.ItemAbilities;

/**
 * Nid des abeilles de nacre : une fois plein, il donne un rayon de miel céleste
 * à la cisaille ou du miel céleste à la fiole.
 */
public class NidDeNacreBlock extends BeehiveBlock {

    public NidDeNacreBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack pile, BlockState etat, Level niveau, BlockPos pos,
                                              Player joueur, InteractionHand main, BlockHitResult visee) {
        // Below the maximum level neither harvest applies, so the parent decides.
        if (etat.getValue(HONEY_LEVEL) < MAX_HONEY_LEVELS) {
            return super.useItemOn(pile, etat, niveau, pos, joueur, main, visee);
        }

        // Checked by item ability rather than item, so any tool able to harvest like shears
        // qualifies.
        if (pile.canPerformAction(ItemAbilities.SHEARS_HARVEST)) {
            niveau.playSound(joueur, joueur.getX(), joueur.getY(), joueur.getZ(), SoundEvents.BEEHIVE_SHEAR,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            popResource(niveau, pos, new ItemStack(AbeillesDeNacre.RAYON.get()));
            // Costs one point of durability from the tool in the hand used.
            pile.hurtAndBreak(1, joueur, LivingEntity.getSlotForHand(main));
            niveau.gameEvent(joueur, GameEvent.SHEAR, pos);
            if (CampfireBlock.isSmokeyPos(niveau, pos)) {
                resetHoneyLevel(niveau, etat, pos);
            } else {
                // enerver returns early on an empty hive, so it must run before the release takes
                // the bees out.
                enerver(niveau, pos);
                releaseBeesAndResetHoneyLevel(niveau, etat, pos, joueur, BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY);
            }
            return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
        }

        if (estUneFiole(pile)) {
            // The bottle is removed first; if that empties the stack, the honey takes its place in
            // the hand, for example a single held bottle becomes one honey.
            pile.shrink(1);
            niveau.playSound(joueur, joueur.getX(), joueur.getY(), joueur.getZ(), SoundEvents.BOTTLE_FILL,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            ItemStack miel = new ItemStack(AbeillesDeNacre.MIEL.get());
            if (pile.isEmpty()) {
                joueur.setItemInHand(main, miel);
            } else if (!joueur.getInventory().add(miel)) {
                joueur.drop(miel, false);
            }
            niveau.gameEvent(joueur, GameEvent.FLUID_PICKUP, pos);
            if (CampfireBlock.isSmokeyPos(niveau, pos)) {
                resetHoneyLevel(niveau, etat, pos);
            } else {
                enerver(niveau, pos);
                releaseBeesAndResetHoneyLevel(niveau, etat, pos, joueur, BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY);
            }
            return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
        }

        // Full nest but an unrelated item: left to the parent.
        return super.useItemOn(pile, etat, niveau, pos, joueur, main, visee);
    }

    private static boolean estUneFiole(ItemStack pile) {
        return pile.is(Items.GLASS_BOTTLE) || pile.is(VerresDeNuage.FIOLE.get());
    }

    /** Si le nid est occupé, les abeilles alentour sans cible s'en prennent à un joueur proche. */
    private void enerver(Level niveau, BlockPos pos) {
        // Nothing happens without a beehive block entity or with no bees inside.
        if (!(niveau.getBlockEntity(pos) instanceof BeehiveBlockEntity ruche) || ruche.isEmpty()) {
            return;
        }
        // The block's unit box grows by 8 on each horizontal side and 6 vertically, giving a 17 by
        // 13 by 17 area.
        AABB zone = new AABB(pos).inflate(8.0D, 6.0D, 8.0D);
        List<Player> joueurs = niveau.getEntitiesOfClass(Player.class, zone, LivingEntity::isAlive);
        // With no living player in range there is no one to target.
        if (joueurs.isEmpty()) return;
        // Every Bee subclass in range is affected, vanilla bees as well as pearl bees.
        for (Bee abeille : niveau.getEntitiesOfClass(Bee.class, zone)) {
            // Bees that already have a target keep it; each of the others picks a random player
            // from the list independently.
            if (abeille.getTarget() == null) {
                abeille.setTarget(joueurs.get(niveau.random.nextInt(joueurs.size())));
            }
        }
    }
}
