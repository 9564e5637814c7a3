/*
 * Chest boat entity tagged LourdDesNues whose getDropItem returns the item held in
 * BoisDesNues.BATEAU_COFFRE_RACINE, so breaking it yields that item, not a vanilla chest boat.
 */
package com.fentetia.karman.bois;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class BateauCoffreDeRacine extends ChestBoat implements LourdDesNues {
    public BateauCoffreDeRacine(EntityType<? extends Boat> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDesNues.BATEAU_COFFRE_RACINE.get(); }
}
