// Stand-in for the host class net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.state.BlockState;

/** A 27-slot box; it is closed unless a player holds it open. */
public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    private int openCount;

    @Nullable private final DyeColor color;
    private final boolean colorGiven;

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state, 27);
        this.color = null;
        this.colorGiven = false;
    }

    /** A box of a given colour whatever its block (the item forms drawn by the BEWLR). */
    public ShulkerBoxBlockEntity(@Nullable DyeColor color, BlockPos pos, BlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state, 27);
        this.color = color;
        this.colorGiven = true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.shulkerBox");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // The vanilla shulker menu is not part of the stand-in.
        return null;
    }

    @Override
    public void startOpen(Player player) {
        // This stub only counts; vanilla skips spectators and plays the opening sound and lid
        // animation.
        openCount++;
    }

    @Override
    public void stopOpen(Player player) {
        openCount = Math.max(0, openCount - 1);
    }

    /** The colour of the box's block (none for the plain box). */
    @Nullable
    public DyeColor getColor() {
        if (colorGiven) return color;
        return getBlockState().getBlock() instanceof ShulkerBoxBlock box ? box.getColor() : null;
    }

    /**
     * True as soon as no player holds it open; vanilla waits for the lid animation to close.
     */
    public boolean isClosed() {
        return openCount == 0;
    }

    /** Fills the box from its loot table; the stand-in has no loot tables, so the box stays as is. */
    public void unpackLootTable(@Nullable Player player) {
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        java.util.List<ItemStack> contents = new java.util.ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            contents.add(getItem(i));
        }
        builder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        if (getCustomName() != null) {
            builder.set(DataComponents.CUSTOM_NAME, getCustomName());
        }
    }

    @Override
    protected void applyImplicitComponents(ItemStack stack) {
        java.util.List<ItemStack> contents =
                stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).stream().toList();
        for (int i = 0; i < contents.size() && i < getContainerSize(); i++) {
            setItem(i, contents.get(i));
        }
        setCustomName(stack.get(DataComponents.CUSTOM_NAME));
    }
}
