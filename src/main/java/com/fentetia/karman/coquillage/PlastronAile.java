package com.fentetia.karman.coquillage;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Plastron qui permet de planer comme des élytres et s'use pendant le vol.
 */
public class PlastronAile extends ArmorItem {
    /** Nombre de ticks de vol entre deux points d'usure. */
    private static final int USURE = 60;

    public PlastronAile(Holder<ArmorMaterial> matiere, Item.Properties proprietes) {
        super(matiere, ArmorItem.Type.CHESTPLATE, proprietes);
    }

    @Override
    public boolean canElytraFly(ItemStack pile, LivingEntity porteur) {
        // Le vol cesse avant le dernier point de durabilité, la pièce ne casse donc pas en vol.
        return pile.getDamageValue() < pile.getMaxDamage() - 1;
    }

    /**
     * Wear and glide events are applied on the server only; the client just reads the result.
     */
    @Override
    public boolean elytraFlightTick(ItemStack pile, LivingEntity porteur, int ticks) {
        if (!porteur.level().isClientSide()) {
            // The count is shifted by one so the first event falls on tick 20, not on tick 0.
            int suivant = ticks + 1;

            // Emits a glide game event once every 20 ticks.
            if (suivant % 20 == 0) {
                porteur.gameEvent(GameEvent.ELYTRA_GLIDE);
            }

            // One point of durability every 60 ticks, which is one point per 3 seconds at 20 ticks
            // per second.
            if (suivant % USURE == 0) {
                pile.hurtAndBreak(1, porteur, EquipmentSlot.CHEST);
            }
        }

        // Checked after the wear, so flight ends on the same tick the piece reaches its last
        // point.
        return canElytraFly(pile, porteur);
    }
}
