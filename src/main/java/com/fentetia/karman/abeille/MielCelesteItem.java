/*
 * Drinks like the vanilla honey bottle but returns a cloud vial instead of a glass bottle. The
 * override applies the food, fires the consume trigger and stat for server players, cures
 * honey-curable effects on the server only, then decides where the vial goes.
 */
package com.fentetia.karman.abeille;

import com.fentetia.karman.nuage.VerresDeNuage;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.HoneyBottleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.EffectCures;

/** Miel céleste : comme le miel commun, mais rend la fiole de nuage. */
public class MielCelesteItem extends HoneyBottleItem {

    public MielCelesteItem(Item.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack pile, Level niveau, LivingEntity buveur) {
        FoodProperties nourriture = pile.getFoodProperties(buveur);
        // Food properties may be absent, in which case nothing is eaten.
        if (nourriture != null) {
            buveur.eat(niveau, pile, nourriture);
        }

        if (buveur instanceof ServerPlayer joueur) {
            CriteriaTriggers.CONSUME_ITEM.trigger(joueur, pile);
            joueur.awardStat(Stats.ITEM_USED.get(this));
        }

        if (!niveau.isClientSide) {
            buveur.removeEffectsCuredBy(EffectCures.HONEY); // le miel guérit le poison
        }

        // When the last honey was drunk, the vial replaces the emptied stack in hand.
        if (pile.isEmpty()) {
            return new ItemStack(VerresDeNuage.FIOLE.get());
        }
        // Creative players get no vial; for others a full inventory makes the vial drop at their
        // feet.
        if (buveur instanceof Player joueur && !joueur.getAbilities().instabuild) {
            ItemStack fiole = new ItemStack(VerresDeNuage.FIOLE.get());
            if (!joueur.getInventory().add(fiole)) {
                joueur.drop(fiole, false);
            }
        }
        return pile;
    }
}
