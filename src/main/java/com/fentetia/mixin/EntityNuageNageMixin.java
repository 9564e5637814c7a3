package com.fentetia.mixin;

import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  LE NUAGE COMPTE COMME DE L'EAU
 *
 *  Pour la nage, la hauteur de fluide et l'œil immergé, le fluide de nuage
 *  est traité comme l'eau vanilla.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(Entity.class)
public abstract class EntityNuageNageMixin {

    @Shadow protected boolean wasTouchingWater;

    /**
     * Runs after vanilla water checks, so real water always wins and the cloud is only a fallback.
     */
    @Inject(method = "updateInWaterStateAndDoWaterCurrentPushing", at = @At("RETURN"))
    private void fentetia$nuageCommeEau(CallbackInfo ci) {
        // Déjà dans l'eau : rien à faire.
        if (this.wasTouchingWater) return;
        Entity self = (Entity) (Object) this;
        if (!(self instanceof LivingEntity vivant)) return;
        if (!vivant.isInFluidType(NuageFluids.TYPE.get())) return;
        // Both checks are needed: being in cloud is not enough if the entity cannot swim in it.
        if (!vivant.canSwimInFluidType(NuageFluids.TYPE.get())) return;
        // Les créatures sensibles à l'eau ne sont pas mouillées par le nuage.
        if (vivant.isSensitiveToWater()) return;
        // Landing in cloud cancels fall damage just as entering water does.
        vivant.resetFallDistance();
        wasTouchingWater = true;
    }

    /**
     * Hauteur d'eau : on retient la plus grande entre l'eau et le nuage.
     */
    @Inject(method = "getFluidHeight", at = @At("RETURN"), cancellable = true)
    private void fentetia$hauteurDuNuage(TagKey<Fluid> tag, CallbackInfoReturnable<Double> cir) {
        // Only water queries are widened; lava and other tags are untouched.
        if (tag != FluidTags.WATER) return;
        double nuage = ((Entity) (Object) this).getFluidTypeHeight(NuageFluids.TYPE.get());
        // Keeps the larger height, so cloud never lowers a real water reading.
        if (nuage > cir.getReturnValue()) cir.setReturnValue(nuage);
    }

    /**
     * Œil dans l'eau : vrai aussi quand l'œil est dans le nuage.
     */
    @Inject(method = "isEyeInFluid", at = @At("RETURN"), cancellable = true)
    private void fentetia$oeilDansLeNuage(TagKey<Fluid> tag, CallbackInfoReturnable<Boolean> cir) {
        // A true vanilla answer is kept; cloud only turns false into true.
        if (tag != FluidTags.WATER || cir.getReturnValueZ()) return;
        if (((Entity) (Object) this).isEyeInFluidType(NuageFluids.TYPE.get())) {
            cir.setReturnValue(true);
        }
    }
}
