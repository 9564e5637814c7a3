/*
 * Runs an ordinary smelting furnace under its own block entity type, reusing the inherited cooking
 * and fuel logic and showing the vanilla furnace screen under its own translated name.
 */
package com.fentetia.karman.nuage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Entité-bloc du four de nuage ({@link NuageCompresse#TYPE_FOUR}) : elle cuit les recettes du four
 * ordinaire et s’ouvre sur l’écran du four vanilla. */
public class FourDeNuageBlockEntity extends AbstractFurnaceBlockEntity {

    public FourDeNuageBlockEntity(BlockPos pos, BlockState etat) {
        // RecipeType.SMELTING limits cooking to plain furnace recipes.
        super(NuageCompresse.TYPE_FOUR.get(), pos, etat, RecipeType.SMELTING);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.fentetia_karman.four_de_nuage");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventaire) {
        // The screen shares this entity's inventory and dataAccess, which carries burn and cook
        // progress to the client.
        return new FurnaceMenu(id, inventaire, this, this.dataAccess);
    }
}
