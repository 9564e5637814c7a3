// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IItemStackExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ItemAbility;

/** NeoForge's additions to ItemStack (ItemStack implements it); each forwards to the item. */
public interface IItemStackExtension {
    private ItemStack self() {
        return (ItemStack) this;
    }

    default boolean canPerformAction(ItemAbility ability) {
        return self().getItem().canPerformAction(self(), ability);
    }

    @Nullable
    default FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return self().getItem().getFoodProperties(self(), entity);
    }
}
