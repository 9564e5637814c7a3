/*
 * Chest boat entity tagged FlotteurDesNues that drops the item in BoisDesNues.BATEAU_COFFRE, takes
 * a quarter of incoming damage, and ignores landings after falls of more than 3 and up to 12
 * blocks.
 */
package com.fentetia.karman.bois;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BateauCoffreDesNues extends ChestBoat implements FlotteurDesNues {
    public BateauCoffreDesNues(EntityType<? extends Boat> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDesNues.BATEAU_COFFRE.get(); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only the amount is scaled before the vanilla logic runs, so 8 damage arrives as 2.
        return super.hurt(source, amount * 0.25F);
    }

    @Override
    protected void checkFallDamage(double hauteur, boolean auSol, BlockState sol, BlockPos pos) {
        // Chute modérée (plus de 3 et jusqu'à 12 blocs) : ignorée.
        if (auSol && this.fallDistance > 3 && this.fallDistance <= 12d) {
            // Clearing the distance before super makes vanilla see no fall; landings at exactly 3
            // or above 12 blocks pass through untouched.
            this.fallDistance = 0;
        }
        super.checkFallDamage(hauteur, auSol, sol, pos);
    }
}
