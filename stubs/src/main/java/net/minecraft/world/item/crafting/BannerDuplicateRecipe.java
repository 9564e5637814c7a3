// Stand-in for the host class net.minecraft.world.item.crafting.BannerDuplicateRecipe (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Copies a banner's patterns onto a blank banner of the same colour: exactly one patterned banner (at most
 * 6 layers) and one blank banner, nothing else. The patterned one stays in the grid.
 */
public class BannerDuplicateRecipe extends CustomRecipe {
    public BannerDuplicateRecipe(CraftingBookCategory category) {
        super(category);
    }

    private static int layers(ItemStack stack) {
        return stack.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY).layers().size();
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        DyeColor color = null;
        ItemStack patterned = null;
        ItemStack blank = null;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (!(stack.getItem() instanceof BannerItem banner)) {
                return false;
            }
            if (color == null) {
                color = banner.getColor();
            } else if (color != banner.getColor()) {
                return false;
            }
            int count = layers(stack);
            if (count > 6) {
                return false;
            }
            if (count > 0) {
                if (patterned != null) {
                    return false;
                }
                patterned = stack;
            } else {
                if (blank != null) {
                    return false;
                }
                blank = stack;
            }
        }
        return patterned != null && blank != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            int count = stack.isEmpty() ? 0 : layers(stack);
            if (count > 0 && count <= 6) {
                return stack.copyWithCount(1);
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Vanilla first puts back each stack's crafting remainder when it has one and only otherwise
     * keeps the patterned banner; this stub keeps just the patterned banner.
     */
    @Override
    public List<ItemStack> getRemainingItems(CraftingInput input) {
        List<ItemStack> left = new ArrayList<>(java.util.Collections.nCopies(input.size(), ItemStack.EMPTY));
        for (int i = 0; i < left.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty() && layers(stack) > 0) {
                left.set(i, stack.copyWithCount(1));
            }
        }
        return left;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.BANNER_DUPLICATE;
    }
}
