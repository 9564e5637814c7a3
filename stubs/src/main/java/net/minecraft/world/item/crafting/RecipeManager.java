// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The loaded recipes. The stand-in knows code-only crafting recipes: a data file
 * {"type": "<serializer id>", "category": "misc"} whose serializer is a SimpleCraftingRecipeSerializer;
 * and cooking recipes read by a SimpleCookingSerializer (minecraft:smelting).
 * Vanilla's banner duplication is always present.
 */
public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        recipes.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace("banner_duplicate"),
                ((SimpleCraftingRecipeSerializer<BannerDuplicateRecipe>) RecipeSerializer.BANNER_DUPLICATE)
                        .create(CraftingBookCategory.MISC)));
    }

    /** Reads one data/<ns>/recipe/<path>.json; false when its type is not a known code-only or cooking recipe. */
    public boolean load(ResourceLocation id, JsonObject json) {
        ResourceLocation type = ResourceLocation.tryParse(json.has("type") ? json.get("type").getAsString() : "");
        RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer instanceof SimpleCookingSerializer<?> cooking) {
            recipes.add(new RecipeHolder<>(id, cooking.read(json)));
            return true;
        }
        if (!(serializer instanceof SimpleCraftingRecipeSerializer<?> simple)) {
            return false;
        }
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        CraftingBookCategory category = CraftingBookCategory.valueOf(name.toUpperCase(Locale.ROOT));
        recipes.add(new RecipeHolder<>(id, simple.create(category)));
        return true;
    }

    /** The first recipe of that type matching the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
            Level level) {
        // Tries recipes even on an empty input; vanilla returns empty for an empty input first.
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
