/*
 * Boat entity tagged FlotteurDesNues that drops the item in BoisDesNues.BATEAU, takes a quarter of
 * incoming damage, and ignores landings after falls of more than 3 and up to 12 blocks.
 */
package com.fentetia.karman.bois;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BateauDesNues extends Boat implements FlotteurDesNues {
    public BateauDesNues(EntityType<? extends BateauDesNues> type, Level niveau) { super(type, niveau); }
    @Override public Item getDropItem() { return BoisDesNues.BATEAU.get(); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The damage is scaled before vanilla handling, so 8 damage arrives as 2.
        return super.hurt(source, amount * 0.25F);
    }

    @Override
    protected void checkFallDamage(double hauteur, boolean auSol, BlockState sol, BlockPos pos) {
        // Chute modérée (plus de 3 et jusqu'à 12 blocs) : ignorée.
        if (auSol && this.fallDistance > 3 && this.fallDistance <= 12d) {
            // Clearing fallDistance before super makes vanilla see no fall; in-air ticks are
            // untouched, so distance keeps building until landing.
            this.fallDistance = 0;
        }
        super.checkFallDamage(hauteur, auSol, sol, pos);
    }
}
