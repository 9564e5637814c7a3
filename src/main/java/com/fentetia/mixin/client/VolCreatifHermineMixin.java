package com.fentetia.mixin.client;

import com.fentetia.karman.compagnon.ArmureDHermine;
import com.fentetia.mixin.DelaiDeSautJoueur;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sous l'armure d'Hermine complète, tant que le joueur est en l'air sans
 * voler, son délai de saut est ramené à zéro au début de chaque tour de
 * boucle.
 */
@Mixin(LocalPlayer.class)
public abstract class VolCreatifHermineMixin {

    /**
     * Runs before the rest of aiStep so the zeroed jump delay is already in place when this tick
     * reads it.
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void fentetia$pasDeVol(CallbackInfo ci) {
        LocalPlayer soi = (LocalPlayer) (Object) this;
        // The reset only applies in the air, outside creative flight, and with the full Ermine
        // armour on.
        if (!soi.onGround() && !soi.getAbilities().flying
                && ArmureDHermine.tenueComplete(soi)) {
            ((DelaiDeSautJoueur) this).fentetia$delaiDeSaut(0);
        }
    }
}
