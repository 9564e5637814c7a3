/*
 * Chest boat entity whose getDropItem returns the item held in BoisDeSaule.BATEAU_COFFRE, so a
 * broken boat yields that item instead of a vanilla chest boat.
 */
package com.fentetia.karman.bois;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class BateauCoffreDeSaule extends ChestBoat {
    public BateauCoffreDeSaule(EntityType<? extends Boat> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDeSaule.BATEAU_COFFRE.get(); }
}
