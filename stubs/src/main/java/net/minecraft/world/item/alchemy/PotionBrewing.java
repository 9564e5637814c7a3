// Stand-in for the host class net.minecraft.world.item.alchemy.PotionBrewing (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The brewing recipes as lists: potion mixes (potion + reagent -> potion, in any potion container) and
 * container mixes (container + reagent -> other container, same potion). The host builds one with the
 * Builder, hands the Builder to RegisterBrewingRecipesEvent, then calls build().
 */
public class PotionBrewing {
    private final List<Item> containers;
    /**
     * Each reagent here is a single item; vanilla's mixes hold an Ingredient.
     */
    private final List<Mix<Potion>> potionMixes;
    private final List<Mix<Item>> containerMixes;

    private PotionBrewing(List<Item> containers, List<Mix<Potion>> potionMixes, List<Mix<Item>> containerMixes) {
        this.containers = List.copyOf(containers);
        this.potionMixes = List.copyOf(potionMixes);
        this.containerMixes = List.copyOf(containerMixes);
    }

    public boolean isContainer(ItemStack stack) {
        for (Item container : containers) {
            if (stack.is(container)) {
                return true;
            }
        }
        return false;
    }

    public boolean isIngredient(ItemStack stack) {
        for (Mix<Potion> mix : potionMixes) {
            if (stack.is(mix.ingredient())) {
                return true;
            }
        }
        for (Mix<Item> mix : containerMixes) {
            if (stack.is(mix.ingredient())) {
                return true;
            }
        }
        return false;
    }

    /** Whether some mix turns this potion stack with this reagent into something. */
    public boolean hasMix(ItemStack input, ItemStack reagent) {
        return isContainer(input) && mix(reagent, input) != input;
    }

    /** The brewed stack, or the potion stack itself when no mix applies (note the order: reagent first). */
    public ItemStack mix(ItemStack reagent, ItemStack potion) {
        if (potion.isEmpty() || reagent.isEmpty()) {
            return potion;
        }
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null || contents.potion().isEmpty()) {
            return potion;
        }
        for (Mix<Item> mix : containerMixes) {
            if (potion.is(mix.from().value()) && reagent.is(mix.ingredient())) {
                return PotionContents.createItemStack(mix.to().value(), contents.potion().get());
            }
        }
        for (Mix<Potion> mix : potionMixes) {
            if (contents.is(mix.from()) && reagent.is(mix.ingredient())) {
                return PotionContents.createItemStack(potion.getItem(), mix.to());
            }
        }
        return potion;
    }

    /** One recipe: from + ingredient -> to. */
    public record Mix<T>(Holder<T> from, Item ingredient, Holder<T> to) {
    }

    public static class Builder {
        private final List<Item> containers = new ArrayList<>();
        private final List<Mix<Potion>> potionMixes = new ArrayList<>();
        private final List<Mix<Item>> containerMixes = new ArrayList<>();

        public void addContainer(Item container) {
            containers.add(container);
        }

        public void addContainerRecipe(Item from, Item ingredient, Item to) {
            containerMixes.add(new Mix<>(Holder.direct(from), ingredient, Holder.direct(to)));
        }

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix<>(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(containers, potionMixes, containerMixes);
        }
    }
}
