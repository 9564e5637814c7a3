package com.fentetia.mixin;

import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.verre.EffetsDeNuee;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  Deux effets : CONDENSAT permet de se tenir sur une source de nuage ;
 *  PORTANCE, en vol plané, oriente la vitesse horizontale vers le regard
 *  et freine la descente.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(LivingEntity.class)
public abstract class PortanceEtCondensatMixin {

    /**
     * Avec CONDENSAT, une source de nuage porte comme un sol.
     */
    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void fentetia$condensat(FluidState fluide, CallbackInfoReturnable<Boolean> retour) {
        LivingEntity vivant = (LivingEntity) (Object) this;
        // En descendant (accroupi), on traverse le nuage.
        if (vivant.isDescending()) return;
        if (!vivant.hasEffect(EffetsDeNuee.CONDENSAT)) return;
        // Only source blocks carry; flowing cloud is still passed through.
        if (fluide.isSource() && fluide.getType().isSame(NuageFluids.SOURCE.get())) {
            retour.setReturnValue(true);
        }
    }

    /**
     * Avec PORTANCE en vol plané, juste avant le déplacement : la vitesse
     * horizontale tourne de 30 % vers le regard en gardant son allure, et
     * une chute est réduite à 40 %.
     */
    @Inject(method = "travel", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V"))
    private void fentetia$portance(Vec3 deplacement, CallbackInfo ci) {
        LivingEntity vivant = (LivingEntity) (Object) this;
        // Runs only while gliding with the effect; otherwise motion is untouched.
        if (!vivant.isFallFlying() || !vivant.hasEffect(EffetsDeNuee.PORTANCE)) return;

        Vec3 vitesse = vivant.getDeltaMovement();
        Vec3 regard = vivant.getLookAngle();
        // Horizontal length of the look vector; near zero when looking straight up or down, so
        // steering is skipped.
        double sol = Math.sqrt(regard.x * regard.x + regard.z * regard.z);
        double vx = vitesse.x, vz = vitesse.z;
        if (sol > 1.0E-4) {
            double allure = Math.sqrt(vx * vx + vz * vz);
            // Moves 30% toward the look direction at the current speed; e.g. speed 1 along x
            // facing z gives vx 0.7, vz 0.3.
            vx += (regard.x / sol * allure - vx) * 0.3;
            vz += (regard.z / sol * allure - vz) * 0.3;
        }
        // Only falling is damped, to 40%; upward speed is kept whole.
        double vy = vitesse.y < 0 ? vitesse.y * 0.4 : vitesse.y;
        vivant.setDeltaMovement(vx, vy, vz);
    }
}
