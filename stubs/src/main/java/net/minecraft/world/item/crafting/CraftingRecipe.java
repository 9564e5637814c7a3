// Stand-in for the host class net.minecraft.world.item.crafting.CraftingRecipe (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

/** A recipe of the crafting table. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    CraftingBookCategory category();

    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
