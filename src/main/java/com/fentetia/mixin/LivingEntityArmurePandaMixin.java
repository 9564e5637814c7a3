/*
 * Widens the living-entity climb check so that ArmureDePanda.grimpe can grant climbing where
 * vanilla said no; a true vanilla result is never turned to false.
 */
package com.fentetia.mixin;

import com.fentetia.karman.panda.ArmureDePanda;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  L'armure de panda permet de grimper : onClimbable devient vrai quand
 *  ArmureDePanda.grimpe le décide.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityArmurePandaMixin {

    @Inject(method = "onClimbable", at = @At("RETURN"), cancellable = true)
    private void fentetia$armureDePanda(CallbackInfoReturnable<Boolean> cir) {
        // If vanilla already allows climbing, grimpe is not consulted.
        if (cir.getReturnValueZ()) return;
        if (ArmureDePanda.grimpe((LivingEntity) (Object) this)) {
            // The value is replaced at RETURN, so vanilla's checks have already run.
            cir.setReturnValue(true);
        }
    }
}
