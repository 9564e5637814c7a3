// Stand-in for the host class net.minecraft.world.item.BrushItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

public class BrushItem extends Item {
    public BrushItem(Item.Properties properties) {
        super(properties);
    }
}
