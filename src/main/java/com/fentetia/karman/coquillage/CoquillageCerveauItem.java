/*
 * Makes the brain shell work as a flint and steel that can also be placed as a block. useOn places
 * the block when the player sneaks and otherwise calls allumer, which first tries to light the
 * clicked block and then falls back to putting fire on the neighbouring space past the clicked
 * face. Clicks in the air do nothing, and canPerformAction reports the default flint actions so
 * that ability checks treat the item as a firestarter. The stack is never damaged or shrunk by
 * lighting.
 */
package com.fentetia.karman.coquillage;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Sert de briquet : le clic sur un bloc allume comme un briquet, et accroupi il pose le cerveau. Le clic
 * droit dans le vide ne fait rien.
 */
public class CoquillageCerveauItem extends BlockItem {

    public CoquillageCerveauItem(CoquillageCerveauBlock bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Player joueur = contexte.getPlayer();
        // Accroupi, le clic pose le cerveau au lieu d'allumer.
        if (joueur != null && joueur.isShiftKeyDown()) {
            return super.useOn(contexte);
        }
        return allumer(contexte);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        // PASS lets the click go on to other handling.
        return InteractionResultHolder.pass(joueur.getItemInHand(main));
    }

    @Override
    public boolean canPerformAction(ItemStack pile, ItemAbility action) {
        // Reporting these actions lets code that asks for item abilities treat the shell as a
        // firestarter.
        return ItemAbilities.DEFAULT_FLINT_ACTIONS.contains(action);
    }

    /** Logique du briquet : allume le bloc vise, sinon pose du feu devant la face cliquee. */
    private static InteractionResult allumer(UseOnContext contexte) {
        Player joueur = contexte.getPlayer();
        Level niveau = contexte.getLevel();
        BlockPos clique = contexte.getClickedPos();
        BlockState etat = niveau.getBlockState(clique);

        // Not a simulation: the lit state is returned to be applied, or null when the clicked
        // block has no lit form.
        BlockState allume = etat.getToolModifiedState(contexte, ItemAbilities.FIRESTARTER_LIGHT, false);
        if (allume != null) {
            // The player is passed as the one excluded from the broadcast sound; pitch falls
            // between 0.8 and 1.2.
            niveau.playSound(joueur, clique, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS,
                    1.0F, niveau.getRandom().nextFloat() * 0.4F + 0.8F);
            niveau.setBlock(clique, allume, Block.UPDATE_ALL_IMMEDIATE);
            niveau.gameEvent(joueur, GameEvent.BLOCK_CHANGE, clique);
            return InteractionResult.sidedSuccess(niveau.isClientSide());
        }

        // Fire goes into the space across the clicked face, not into the clicked block.
        BlockPos devant = clique.relative(contexte.getClickedFace());
        if (!BaseFireBlock.canBePlacedAt(niveau, devant, contexte.getHorizontalDirection())) {
            // FAIL when fire cannot stand there, so nothing is played or placed.
            return InteractionResult.FAIL;
        }
        niveau.playSound(joueur, devant, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS,
                1.0F, niveau.getRandom().nextFloat() * 0.4F + 0.8F);
        BlockState feu = BaseFireBlock.getState(niveau, devant);
        niveau.setBlock(devant, feu, Block.UPDATE_ALL_IMMEDIATE);
        niveau.gameEvent(joueur, GameEvent.BLOCK_PLACE, clique);
        if (joueur instanceof ServerPlayer serveur) {
            // Only a server player can trigger the placed-block advancement criterion.
            CriteriaTriggers.PLACED_BLOCK.trigger(serveur, devant, contexte.getItemInHand());
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide());
    }
}
