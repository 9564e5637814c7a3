// Stand-in for the host class net.minecraft.world.item.TridentItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/**
 * Only a constructor here; vanilla's trident also handles charging and throwing.
 */
public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }
}
