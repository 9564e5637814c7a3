/*
 * A drinkable item: using it starts a 32-tick drink. When the drink ends, the server removes
 * effects that milk cures, server players get the consume trigger and use stat, and non-creative
 * players lose one item and gain an empty vial.
 */
package com.fentetia.karman.plante;

import com.fentetia.karman.nuage.VerresDeNuage;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.EffectCures;

/**
 * Se boit comme du lait : retire les effets que le lait soigne et rend une
 * fiole vide.
 */
public class LaitDeNuee extends Item {

    public LaitDeNuee(Properties proprietes) {
        super(proprietes);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack pile, Level niveau, LivingEntity buveur) {
        // Effects are removed only on the server; the client sees the change through normal sync.
        if (!niveau.isClientSide) {
            buveur.removeEffectsCuredBy(EffectCures.MILK);
        }
        if (buveur instanceof ServerPlayer joueur) {
            CriteriaTriggers.CONSUME_ITEM.trigger(joueur, pile);
            joueur.awardStat(Stats.ITEM_USED.get(this));
        }
        // Creative players keep the stack and get no vial; drinkers that are not players keep it
        // unchanged as well.
        if (buveur instanceof Player joueur && !joueur.getAbilities().instabuild) {
            pile.shrink(1);
            // When the last item is used, the returned vial replaces the stack in the hand.
            if (pile.isEmpty()) {
                return new ItemStack(VerresDeNuage.FIOLE.get());
            }
            ItemStack fiole = new ItemStack(VerresDeNuage.FIOLE.get());
            // When items are left, the vial goes to the inventory, or is dropped when the
            // inventory is full.
            if (!joueur.getInventory().add(fiole)) {
                joueur.drop(fiole, false);
            }
        }
        return pile;
    }

    @Override
    public int getUseDuration(ItemStack pile, LivingEntity buveur) {
        // 32 ticks, about 1.6 seconds at 20 ticks per second.
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pile) {
        return UseAnim.DRINK;
    }

    @Override
    public SoundEvent getDrinkingSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        return ItemUtils.startUsingInstantly(niveau, joueur, main);
    }
}
