/*
 * Makes a full set of these ermine pieces cancel fall damage in two ways. After each player tick
 * the wearer's fall distance is reset, and any incoming fall damage to a player wearing the set is
 * cancelled outright. Both handlers and the public check rely on tenueComplete. It needs an
 * ArmureDHermine of the matching type in each of the four armour slots, so a mixed set or a
 * missing piece has no effect.
 */
package com.fentetia.karman.compagnon;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Les quatre pièces en cuir d'hermine : elles annulent à elles seules les dégâts de chute. */
public class ArmureDHermine extends ArmorItem {
    public ArmureDHermine(final Holder<ArmorMaterial> matiere, final ArmorItem.Type type,
                          final Item.Properties proprietes) {
        super(matiere, type, proprietes);
    }

    public static void legere(final PlayerTickEvent.Post event) {
        final Player joueur = event.getEntity();
        if (tenueComplete(joueur)) {
            joueur.resetFallDistance();
        }
    }

    public static void chute(final LivingIncomingDamageEvent evenement) {
        if (evenement.getSource().is(DamageTypes.FALL)
                && evenement.getEntity() instanceof Player joueur
                && tenueComplete(joueur)) {
            evenement.setCanceled(true);
        }
    }

    /**
     * Short-circuits at the first slot that fails, so an empty helmet slot ends the check before
     * the other three are read.
     */
    public static boolean tenueComplete(final LivingEntity entite) {
        return piece(entite, EquipmentSlot.HEAD, ArmorItem.Type.HELMET)
                && piece(entite, EquipmentSlot.CHEST, ArmorItem.Type.CHESTPLATE)
                && piece(entite, EquipmentSlot.LEGS, ArmorItem.Type.LEGGINGS)
                && piece(entite, EquipmentSlot.FEET, ArmorItem.Type.BOOTS);
    }

    private static boolean piece(final LivingEntity entite, final EquipmentSlot slot, final ArmorItem.Type type) {
        return entite.getItemBySlot(slot).getItem() instanceof ArmureDHermine armure
                && armure.getType() == type;
    }
}
