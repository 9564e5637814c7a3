// Stand-in for the host class net.minecraft.world.item.crafting.RecipeSerializer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Makes recipes of one type from their data; kept in the recipe-serializer registry under the recipe type id. */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<BannerDuplicateRecipe> BANNER_DUPLICATE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            ResourceLocation.withDefaultNamespace("crafting_special_bannerduplicate"),
            new SimpleCraftingRecipeSerializer<>(BannerDuplicateRecipe::new));
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            ResourceLocation.withDefaultNamespace("smelting"), new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
}
