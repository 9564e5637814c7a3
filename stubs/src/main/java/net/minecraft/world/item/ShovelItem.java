// Stand-in for the host class net.minecraft.world.item.ShovelItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/** A digger for the "mineable/shovel" blocks. */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Item.Properties properties) {
        super(tier, mineable("shovel"), properties);
    }
}
