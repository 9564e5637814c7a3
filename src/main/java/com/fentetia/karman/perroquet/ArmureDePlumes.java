/*
 * Lets a full set of feather armor stand in for an elytra. Flight is allowed only while the
 * helmet, chestplate, leggings and boots slots each hold an ArmureDePlumes piece of the matching
 * type, and pieces of different colors still count. While gliding, the server wears every feather
 * piece down by one point about once a second and emits the elytra glide game event.
 */
package com.fentetia.karman.perroquet;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

/** Pièce d'armure qui donne le vol avec l'élytre quand la tenue de plumes est entière. */
public class ArmureDePlumes extends ArmorItem {
    public ArmureDePlumes(Holder<ArmorMaterial> mati\u00E8re, Type type, Properties propri\u00E9t\u00E9s) {
        super(mati\u00E8re, type, propri\u00E9t\u00E9s);
    }

    @Override
    public boolean canElytraFly(ItemStack pile, LivingEntity entit\u00E9) {
        // The stack is ignored: the check is on the wearer's whole outfit, so one missing piece
        // blocks takeoff.
        return tenueComplete(entit\u00E9);
    }

    @Override
    public boolean elytraFlightTick(ItemStack pile, LivingEntity entit\u00E9, int ticksVol) {
        if (!tenueComplete(entit\u00E9)) return false;
        // With ticksVol counting from 0, the damage step runs at ticks 19, 39, 59 and so on, once
        // every 20 ticks, and only on the server.
        if (!entit\u00E9.level().isClientSide() && (ticksVol + 1) % 20 == 0) {
            user(entit\u00E9);
            entit\u00E9.gameEvent(GameEvent.ELYTRA_GLIDE);
        }
        // The outfit is checked again after the damage step, because hurtAndBreak may have broken
        // a piece and flight must stop at once.
        return tenueComplete(entit\u00E9);
    }

    public static boolean tenueComplete(LivingEntity entit\u00E9) {
        return piece(entit\u00E9, EquipmentSlot.HEAD, Type.HELMET)
                && piece(entit\u00E9, EquipmentSlot.CHEST, Type.CHESTPLATE)
                && piece(entit\u00E9, EquipmentSlot.LEGS, Type.LEGGINGS)
                && piece(entit\u00E9, EquipmentSlot.FEET, Type.BOOTS);
    }

    private static boolean piece(LivingEntity entit\u00E9, EquipmentSlot emplacement, Type type) {
        // The type check matters as well as the class: a feather piece whose type differs from the
        // slot's expected type does not count.
        return entit\u00E9.getItemBySlot(emplacement).getItem() instanceof ArmureDePlumes armure
                && armure.getType() == type;
    }

    private static void user(LivingEntity entit\u00E9) {
        for (EquipmentSlot emplacement : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack pile = entit\u00E9.getItemBySlot(emplacement);
            if (pile.getItem() instanceof ArmureDePlumes) {
                // Only feather pieces take damage; other armor in these slots is left alone.
                pile.hurtAndBreak(1, entit\u00E9, emplacement);
            }
        }
    }
}
