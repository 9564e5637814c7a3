package com.fentetia.karman.ocelot;

import com.fentetia.karman.KarmanModule;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Une pièce de l'armure en peau d'ocelot des Nues. La tenue complète donne un bonus de vitesse.
 */
public class ArmureDOcelot extends ArmorItem {

    /**
     * One fixed id means the bonus can be found and removed by id, and never stacks twice on the
     * same player.
     */
    private static final ResourceLocation VITESSE_ID = KarmanModule.id("armure_ocelot_des_nues");
    /** +40 % de vitesse quand les quatre pièces sont portées. */
    private static final AttributeModifier VITESSE =
            new AttributeModifier(VITESSE_ID, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    /**
     * Type decides which slot the piece fits; the speed bonus checks that type as well as the
     * class.
     */
    public ArmureDOcelot(Holder<ArmorMaterial> matiere, Type type, Item.Properties proprietes) {
        super(matiere, type, proprietes);
    }

    /**
     * Ajoute le bonus de vitesse quand la tenue devient complète et le retire dès qu'elle ne l'est plus. Le
     * modificateur est transitoire : il n'est pas sauvegardé.
     */
    public static void vitesse(PlayerTickEvent.Post event) {
        // Runs every tick for every player, so it returns early unless the full-set state has
        // changed.
        Player joueur = event.getEntity();
        if (joueur.isSpectator())
            return;
        // Returns when the entity has no movement speed attribute, instead of failing.
        AttributeInstance vitesse = joueur.getAttribute(Attributes.MOVEMENT_SPEED);
        if (vitesse == null)
            return;
        boolean complet = tenueComplete(joueur);
        // Already in the wanted state: adding the modifier again would conflict with the one
        // already present, and removing it again would do nothing.
        if (complet == vitesse.hasModifier(VITESSE_ID))
            return;
        if (complet)
            vitesse.addTransientModifier(VITESSE);
        else
            vitesse.removeModifier(VITESSE_ID);
    }

    /** Les quatre pièces (casque, plastron, jambières, bottes) de l'ensemble, chacune en place. */
    private static boolean tenueComplete(Player joueur) {
        // Checks in order and stops at the first missing piece; the type check also rejects a
        // piece worn in the wrong slot.
        return piece(joueur, EquipmentSlot.HEAD, Type.HELMET)
                && piece(joueur, EquipmentSlot.CHEST, Type.CHESTPLATE)
                && piece(joueur, EquipmentSlot.LEGS, Type.LEGGINGS)
                && piece(joueur, EquipmentSlot.FEET, Type.BOOTS);
    }

    /** Vrai si la case porte une pièce de cet ensemble, du {@code type} voulu. */
    private static boolean piece(Player joueur, EquipmentSlot slot, Type type) {
        // A mismatched piece, an empty slot, or any other item gives false.
        return joueur.getItemBySlot(slot).getItem() instanceof ArmureDOcelot armure && armure.getType() == type;
    }
}
