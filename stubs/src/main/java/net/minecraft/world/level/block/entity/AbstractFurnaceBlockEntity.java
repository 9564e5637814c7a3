// Stand-in for the host class net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataFiles;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots 0 input, 1 fuel, 2 result. The burn clock runs down each tick and the LIT state follows it.
 * When the input has a recipe of the furnace's type and the result fits, a fuel item (burn time from
 * the data map neoforge:furnace_fuels) is burnt and the input cooks in the recipe's cooking time.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected final RecipeType<?> recipeType;
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;

    /** 0 lit time, 1 lit duration, 2 cooking progress, 3 cooking total time. */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                case 3 -> cookingTotalTime = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) {
        super(type, pos, state, 3);
        this.recipeType = recipeType;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.litTime > 0;
        if (wasLit) {
            furnace.litTime--;
        }
        ItemStack input = furnace.getItem(0);
        ItemStack fuel = furnace.getItem(1);
        @SuppressWarnings("unchecked")
        SmeltingRecipe recipe = input.isEmpty() ? null : level.getRecipeManager()
                .getRecipeFor((RecipeType<SmeltingRecipe>) furnace.recipeType, new SingleRecipeInput(input), level)
                .map(RecipeHolder::value).orElse(null);
        ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.assemble(new SingleRecipeInput(input), level.registryAccess());
        ItemStack output = furnace.getItem(2);
        boolean fits = !result.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= output.getMaxStackSize());
        if (furnace.litTime <= 0 && fits && burnTime(fuel) > 0) {
            furnace.litTime = furnace.litDuration = burnTime(fuel);
            // Unlike Minecraft, burnt fuel leaves nothing behind in this stub: a fuel with a
            // container, such as a lava bucket, does not give back its empty bucket.
            fuel.shrink(1);
        }
        if (furnace.litTime > 0 && fits) {
            furnace.cookingTotalTime = recipe.getCookingTime();
            if (++furnace.cookingProgress >= furnace.cookingTotalTime) {
                furnace.cookingProgress = 0;
                if (output.isEmpty()) {
                    furnace.setItem(2, result);
                } else {
                    output.grow(result.getCount());
                }
                // Unlike Minecraft, a finished item here records no used recipe, so no experience
                // is stored for the player to collect.
                input.shrink(1);
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = furnace.litTime > 0 ? 0 : Math.max(0, furnace.cookingProgress - 2);
        }
        boolean lit = furnace.litTime > 0;
        if (wasLit != lit && state.hasProperty(AbstractFurnaceBlock.LIT)) {
            level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, lit), 3);
            // This stub marks the furnace changed only when the lit state flips, unlike Minecraft,
            // which also does so when fuel is burnt or a cooked item is added to an output stack
            // that is not empty.
            setChanged(level, pos, state);
        }
    }

    /** The fuel's burn time in ticks from the data map neoforge:furnace_fuels; 0 for what does not burn. */
    private static int burnTime(ItemStack fuel) {
        JsonObject map = DataFiles.get("data_maps/item", ResourceLocation.fromNamespaceAndPath("neoforge", "furnace_fuels"));
        ResourceLocation id = fuel.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(fuel.getItem());
        if (map == null || id == null || !map.getAsJsonObject("values").has(id.toString())) {
            return 0;
        }
        return map.getAsJsonObject("values").getAsJsonObject(id.toString()).get("burn_time").getAsInt();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        litTime = tag.getInt("BurnTime");
        cookingProgress = tag.getInt("CookTime");
        cookingTotalTime = tag.getInt("CookTimeTotal");
        litDuration = tag.getInt("BurnTimeTotal");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("BurnTime", litTime);
        tag.putInt("CookTime", cookingProgress);
        tag.putInt("CookTimeTotal", cookingTotalTime);
        tag.putInt("BurnTimeTotal", litDuration);
    }
}
