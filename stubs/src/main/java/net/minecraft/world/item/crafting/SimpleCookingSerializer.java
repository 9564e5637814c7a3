// Stand-in for the host class net.minecraft.world.item.crafting.SimpleCookingSerializer (Minecraft 1.21.1): reads cooking recipe files.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Reads {"ingredient": {"item": id}, "result": {"id": id, "count": n}, "experience": x, "cookingtime": t};
 * cookingtime falls back to the serializer's default.
 */
public class SimpleCookingSerializer<T extends SmeltingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(Factory<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    public T read(JsonObject json) {
        // Only an {"item": id} ingredient is read, and group, category and result components are
        // ignored; vanilla also accepts tag and list ingredients and reads those fields.
        ResourceLocation input = ResourceLocation.parse(json.getAsJsonObject("ingredient").get("item").getAsString());
        JsonObject out = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(out.get("id").getAsString())),
                out.has("count") ? out.get("count").getAsInt() : 1);
        return factory.create(Ingredient.of(BuiltInRegistries.ITEM.get(input)), result,
                json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
                json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime);
    }

    @FunctionalInterface
    public interface Factory<T extends SmeltingRecipe> {
        T create(Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
