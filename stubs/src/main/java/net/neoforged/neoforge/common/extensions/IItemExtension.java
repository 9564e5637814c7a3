// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IItemExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/** NeoForge's additions to Item (Item implements it). */
public interface IItemExtension {
    /** Whether the stack can perform the ability; vanilla axes strip, vanilla shears harvest. */
    default boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Unlike NeoForge, axes here only strip, shears only harvest, and flint and steel can
        // perform nothing.
        if (this instanceof AxeItem) {
            return ability == ItemAbilities.AXE_STRIP;
        }
        if (this instanceof ShearsItem) {
            return ability == ItemAbilities.SHEARS_HARVEST;
        }
        return false;
    }

    /** Whether the stack, worn in the chest slot, lets the entity glide like an elytra. */
    default boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return false;
    }

    /** Called each tick of a glide with this chest stack; false ends the glide. */
    default boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
        return false;
    }

    @Nullable
    default FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
        return stack.get(DataComponents.FOOD);
    }
}
