/*
 * Boat entity tagged LourdDesNues whose getDropItem returns the item held in
 * BoisDesNues.BATEAU_RACINE, replacing the vanilla boat drop.
 */
package com.fentetia.karman.bois;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class BateauDeRacine extends Boat implements LourdDesNues {
    public BateauDeRacine(EntityType<? extends BateauDeRacine> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDesNues.BATEAU_RACINE.get(); }
}
