// Stand-in for the host class net.minecraft.world.inventory.AnvilMenu (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * The anvil: left input 0, right input 1, result 2, then the player's inventory. Each change of the inputs
 * or of the name asks AnvilUpdateEvent listeners first; without one the stand-in only renames. Taking the
 * result removes the left stack and the material cost (0 = the whole right stack) and the levels.
 * A damaged item with its repair item on the right mends a quarter of its durability per item, one
 * level each. The menu stays open only while its block is an anvil (tag minecraft:anvil) within reach.
 */
public class AnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer inputs = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            createResult();
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);
    private String itemName;
    private int cost;
    private int repairItemCountCost;

    private final ContainerLevelAccess access;

    public AnvilMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, containerId);
        this.access = access;
        addSlot(new Slot(inputs, 0, 27, 47));
        addSlot(new Slot(inputs, 1, 76, 47));
        addSlot(new Slot(result, 0, 134, 47) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                takeResult(player);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    public void createResult() {
        ItemStack left = inputs.getItem(0);
        ItemStack right = inputs.getItem(1);
        cost = 0;
        repairItemCountCost = 0;
        if (left.isEmpty()) {
            result.setItem(0, ItemStack.EMPTY);
            return;
        }
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, itemName, 0));
        if (!event.getOutput().isEmpty()) {
            result.setItem(0, event.getOutput());
            cost = event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }
        if (left.isDamageableItem() && left.isDamaged() && !right.isEmpty() && left.getItem().isValidRepairItem(left, right)) {
            ItemStack mended = left.copy();
            // Unlike the game's anvil, the cost here is only the number of repair items used: it
            // adds no prior-work penalty from the left item's repair cost, and it never raises
            // that repair cost on the result.
            int step = Math.min(mended.getDamageValue(), mended.getMaxDamage() / 4);
            int used = 0;
            while (step > 0 && used < right.getCount()) {
                mended.setDamageValue(mended.getDamageValue() - step);
                used++;
                step = Math.min(mended.getDamageValue(), mended.getMaxDamage() / 4);
            }
            cost = used;
            if (itemName != null && !itemName.isBlank() && !itemName.equals(left.getHoverName().getString())) {
                mended.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
                cost++;
            }
            result.setItem(0, mended);
            repairItemCountCost = used;
            return;
        }
        // A blank name only counts as no rename here. In the game, a blank name on an item that
        // has a custom name removes the name for one level.
        if (right.isEmpty() && itemName != null && !itemName.isBlank()
                && !itemName.equals(left.getHoverName().getString())) {
            ItemStack renamed = left.copy();
            renamed.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
            result.setItem(0, renamed);
            cost = 1;
            return;
        }
        // Anything the listeners don't handle and that is not a repair or a rename gives no result
        // here. The game also combines two of the same item and merges enchantments, for example
        // from books.
        result.setItem(0, ItemStack.EMPTY);
    }

    public int getCost() {
        return cost;
    }

    /**
     * Unlike the game, taking the result never damages the anvil. The game has a 12% chance of
     * that when the player is not in creative mode.
     */
    private void takeResult(Player player) {
        if (!player.getAbilities().instabuild) {
            player.experienceLevel = Math.max(0, player.experienceLevel - cost);
        }
        ItemStack right = inputs.getItem(1);
        if (repairItemCountCost > 0 && right.getCount() > repairItemCountCost) {
            right.shrink(repairItemCountCost);
        } else {
            inputs.setItem(1, ItemStack.EMPTY);
        }
        inputs.setItem(0, ItemStack.EMPTY);
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(BlockTags.ANVIL)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < 3 ? moveItemStackTo(stack, 3, slots.size(), true) : moveItemStackTo(stack, 0, 2, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (index == 2) {
            slot.onTake(player, original);
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
