// Stand-in for the host class net.neoforged.neoforge.event.AnvilUpdateEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Posted by the anvil when both inputs change. A listener that sets an output replaces the
 * vanilla result with it, at the cost and material cost it set.
 */
public class AnvilUpdateEvent extends Event {
    /**
     * Not cancellable here, unlike NeoForge, where cancelling leaves the anvil output empty.
     */
    private final ItemStack left;
    private final ItemStack right;
    @Nullable
    private final String name;
    private ItemStack output = ItemStack.EMPTY;
    private int cost;
    private int materialCost;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, @Nullable String name, int cost) {
        this.left = left;
        this.right = right;
        this.name = name;
        this.cost = cost;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    /** The name typed in the anvil's text field, or null. */
    @Nullable
    public String getName() {
        return name;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    /** Experience levels the result costs. */
    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    /** Items taken from the right slot; 0 takes the whole stack. */
    public int getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}
