/*
 * Turns an empty bottle into a full cloud flask holding the cloud water potion when the player
 * aims at a source block of the cloud fluid. use() casts a ray from the player's view that stops
 * only at fluid sources, checks the block it hits, plays the fill sound and pickup game event, and
 * hands back the filled stack through the inherited bottle helper. The source block itself is left
 * in place.
 */
package com.fentetia.karman.nuage;

import com.fentetia.karman.verre.PotionsDeNuee;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BottleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** La Fiole de nuage : une bouteille vide qui puise à la source du fluide de nuage qu’on regarde,
 * et devient une fiole pleine contenant l’eau de nuée ({@link PotionsDeNuee#EAU}). */
public class FioleDeNuage extends BottleItem {

    public FioleDeNuage(Item.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.getItemInHand(main);
        // Comme la bouteille vide : la visée s’arrête aux sources de fluide.
        BlockHitResult visee = getPlayerPOVHitResult(niveau, joueur, ClipContext.Fluid.SOURCE_ONLY);
        // A miss gives pass, which leaves the held stack untouched so other handlers may act.
        if (visee.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(pile);
        }
        BlockPos pos = visee.getBlockPos();
        // A position the player may not interact with, and a source of any other fluid such as
        // water, both fall through to pass, so only the cloud source fills the flask.
        if (!niveau.mayInteract(joueur, pos) || !niveau.getFluidState(pos).is(NuageFluids.SOURCE.get())) {
            return InteractionResultHolder.pass(pile);
        }
        niveau.playSound(joueur, joueur.getX(), joueur.getY(), joueur.getZ(),
                SoundEvents.BOTTLE_FILL, SoundSource.NEUTRAL, 1.0F, 1.05F);
        niveau.gameEvent(joueur, GameEvent.FLUID_PICKUP, pos);
        // One bottle is taken from the held stack and replaced by the filled flask; sidedSuccess
        // reports SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(
                turnBottleIntoItem(pile, joueur, PotionContents.createItemStack(
                        VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.EAU)),
                niveau.isClientSide());
    }
}
