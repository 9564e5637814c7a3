/*
 * Grants a player wearing all four fox pieces a fixed jump-strength bonus, kept in step with the
 * equipment by a check after every player tick. The modifier is added or removed only when the set
 * state and the modifier's presence disagree, so a steady state costs one attribute lookup per
 * tick. The set check mirrors the ermine one but accepts only ArmureDeRenard pieces.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.KarmanModule;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Les quatre pièces en peau de renard : elles donnent à elles seules un bond plus haut. */
public class ArmureDeRenard extends ArmorItem {
    private static final ResourceLocation SAUT_ID = KarmanModule.id("armure_renard_de_nimbe");
    /**
     * Adds 0.13 to the jump strength value under a fixed id, and that id is how its presence is
     * tested and how it is removed.
     */
    private static final AttributeModifier SAUT =
            new AttributeModifier(SAUT_ID, 0.13, AttributeModifier.Operation.ADD_VALUE);

    public ArmureDeRenard(final Holder<ArmorMaterial> matiere, final ArmorItem.Type type,
                          final Item.Properties proprietes) {
        super(matiere, type, proprietes);
    }

    public static void saut(final PlayerTickEvent.Post event) {
        final Player joueur = event.getEntity();
        if (joueur.isSpectator()) {
            return;
        }
        final AttributeInstance saut = joueur.getAttribute(Attributes.JUMP_STRENGTH);
        if (saut == null) {
            return;
        }

        final boolean complet = tenueComplete(joueur);
        // Skipping when the two already agree avoids adding the same modifier id twice, which the
        // attribute rejects, and avoids needless removals.
        if (complet == saut.hasModifier(SAUT_ID)) {
            return;
        }
        if (complet) {
            // Transient modifiers are not saved with the player, so after a reload the next tick
            // adds it again if the set is still worn.
            saut.addTransientModifier(SAUT);
        } else {
            saut.removeModifier(SAUT_ID);
        }
    }

    private static boolean tenueComplete(final LivingEntity entite) {
        return piece(entite, EquipmentSlot.HEAD, ArmorItem.Type.HELMET)
                && piece(entite, EquipmentSlot.CHEST, ArmorItem.Type.CHESTPLATE)
                && piece(entite, EquipmentSlot.LEGS, ArmorItem.Type.LEGGINGS)
                && piece(entite, EquipmentSlot.FEET, ArmorItem.Type.BOOTS);
    }

    private static boolean piece(final LivingEntity entite, final EquipmentSlot slot, final ArmorItem.Type type) {
        return entite.getItemBySlot(slot).getItem() instanceof ArmureDeRenard armure
                && armure.getType() == type;
    }
}
