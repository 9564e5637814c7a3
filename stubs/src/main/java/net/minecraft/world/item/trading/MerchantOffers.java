// Stand-in for the host class net.minecraft.world.item.trading.MerchantOffers (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A merchant's list of trades. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }
}
