// Stand-in for the host class net.minecraft.client.gui.screens.inventory.MenuAccess (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {

    T getMenu();
}
