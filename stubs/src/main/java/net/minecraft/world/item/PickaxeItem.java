// Stand-in for the host class net.minecraft.world.item.PickaxeItem (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item;

/** A digger for the "mineable/pickaxe" blocks. */
public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Item.Properties properties) {
        super(tier, mineable("pickaxe"), properties);
    }
}
