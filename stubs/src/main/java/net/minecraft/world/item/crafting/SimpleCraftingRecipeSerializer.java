// Stand-in for the host class net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

/** Serializer of a code-only crafting recipe: the recipe is made from its book category alone. */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    /** Makes the recipe a data file of this serializer's type stands for. */
    public T create(CraftingBookCategory category) {
        return constructor.create(category);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
