// Stand-in for the host class net.minecraft.world.item.HoeItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/** A digger for the "mineable/hoe" blocks. */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Item.Properties properties) {
        super(tier, mineable("hoe"), properties);
    }
}
