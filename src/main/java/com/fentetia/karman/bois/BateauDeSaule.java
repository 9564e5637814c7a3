/*
 * Boat entity whose getDropItem returns the item held in BoisDeSaule.BATEAU, replacing the vanilla
 * boat drop.
 */
package com.fentetia.karman.bois;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class BateauDeSaule extends Boat {
    public BateauDeSaule(EntityType<? extends BateauDeSaule> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDeSaule.BATEAU.get(); }
}
