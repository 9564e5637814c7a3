/*
 * Makes the dragon-head block item wearable. It reports the head slot and a gold armour equip
 * sound. Using it in hand runs the Equipable swap helper, which moves the stack into that slot
 * instead of placing the block.
 */
package com.fentetia.karman.dragon;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * La tête se porte au casque ; l'utiliser la passe dans l'emplacement.
 */
public class TeteDeDragonItem extends BlockItem implements Equipable {

    /**
     * The head block is handed to BlockItem, so placing the item still puts down that block.
     */
    public TeteDeDragonItem(final TeteDeDragonBlock bloc, final Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public Holder<SoundEvent> getEquipSound() {
        return SoundEvents.ARMOR_EQUIP_GOLD;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(final Level niveau, final Player joueur,
            final InteractionHand main) {
        // The swap helper reads this item's slot, so a right-click equips the head or trades it
        // with the current helmet.
        return swapWithEquipmentSlot(this, niveau, joueur, main);
    }
}
