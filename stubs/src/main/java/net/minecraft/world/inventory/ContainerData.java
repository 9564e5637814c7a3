// Stand-in for the host class net.minecraft.world.inventory.ContainerData (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.inventory;

/** A few ints a menu shows (progress, fuel...). */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
