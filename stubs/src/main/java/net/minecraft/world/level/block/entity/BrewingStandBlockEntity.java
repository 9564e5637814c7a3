// Stand-in for the host class net.minecraft.world.level.block.entity.BrewingStandBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots 0-2 bottles, 3 ingredient, 4 fuel. Blaze powder gives 20 charges; a brew takes 400 ticks
 * and one charge, then the level's brewing recipes turn each bottle.
 */
public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    public static final int FUEL_USES = 20;
    public static final int BREW_TIME = 400;
    private static final int INGREDIENT_SLOT = 3;
    private static final int FUEL_SLOT = 4;

    int brewTime;
    int fuel;
    @Nullable
    private Item ingredient;

    /** 0 = brew time left, 1 = fuel charges. */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return index == 0 ? brewTime : index == 1 ? fuel : 0;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                brewTime = value;
            } else if (index == 1) {
                fuel = value;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BREWING_STAND, pos, state, 5);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.brewing");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new BrewingStandMenu(id, inventory, this, dataAccess);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        ItemStack fuelStack = stand.getItem(FUEL_SLOT);
        if (stand.fuel <= 0 && fuelStack.is(Items.BLAZE_POWDER)) {
            stand.fuel = FUEL_USES;
            fuelStack.shrink(1);
            setChanged(level, pos, state);
        }
        PotionBrewing brewing = level.potionBrewing();
        boolean brewable = isBrewable(brewing, stand);
        ItemStack ingredientStack = stand.getItem(INGREDIENT_SLOT);
        if (stand.brewTime > 0) {
            stand.brewTime--;
            if (stand.brewTime == 0 && brewable) {
                doBrew(brewing, stand);
            } else if (!brewable || !ingredientStack.is(stand.ingredient)) {
                stand.brewTime = 0;
            }
            setChanged(level, pos, state);
        } else if (brewable && stand.fuel > 0) {
            stand.fuel--;
            stand.brewTime = BREW_TIME;
            stand.ingredient = ingredientStack.getItem();
            setChanged(level, pos, state);
        }
        BlockState bottles = state;
        for (int i = 0; i < BrewingStandBlock.HAS_BOTTLE.length; i++) {
            bottles = bottles.setValue(BrewingStandBlock.HAS_BOTTLE[i], !stand.getItem(i).isEmpty());
        }
        if (bottles != state) {
            level.setBlock(pos, bottles, 2);
        }
    }

    private static boolean isBrewable(PotionBrewing brewing, BrewingStandBlockEntity stand) {
        ItemStack ingredient = stand.getItem(INGREDIENT_SLOT);
        if (ingredient.isEmpty() || !brewing.isIngredient(ingredient)) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            ItemStack bottle = stand.getItem(i);
            if (!bottle.isEmpty() && brewing.hasMix(bottle, ingredient)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike vanilla, no brewing sound event is played and the ingredient's crafting remainder is
     * not dropped.
     */
    private static void doBrew(PotionBrewing brewing, BrewingStandBlockEntity stand) {
        ItemStack ingredient = stand.getItem(INGREDIENT_SLOT);
        for (int i = 0; i < 3; i++) {
            stand.setItem(i, brewing.mix(ingredient, stand.getItem(i)));
        }
        ingredient.shrink(1);
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        if (index == INGREDIENT_SLOT) {
            return level != null && level.potionBrewing().isIngredient(stack);
        }
        if (index == FUEL_SLOT) {
            return stack.is(Items.BLAZE_POWDER);
        }
        return getItem(index).isEmpty() && (level == null || level.potionBrewing().isContainer(stack)
                || stack.is(Items.GLASS_BOTTLE));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        brewTime = tag.getInt("BrewTime");
        fuel = tag.getByte("Fuel");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Writes BrewTime as an int tag where vanilla writes a short; the getInt read above
        // accepts either numeric tag.
        tag.putInt("BrewTime", brewTime);
        tag.putByte("Fuel", (byte) fuel);
    }
}
