package com.fentetia.mixin;

import com.fentetia.karman.compagnon.ArmureDHermine;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  DOUBLE SAUT de l'armure d'hermine (tenue complète, côté client).
 *
 *  En l'air, une nouvelle pression de saut relance un saut, une seule fois
 *  par passage au sol. Pas en vol plané, en vol créatif, monté ni à la nage.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(LivingEntity.class)
public abstract class DeuxiemeSautMixin {

    /**
     * Jump press from the previous tick, so holding the key does not count as a new press.
     */
    private boolean fentetia$sautait;
    /**
     * Set after the extra jump and cleared only on touching ground.
     */
    private boolean fentetia$utilise;
    @Shadow protected boolean jumping;

    /**
     * Runs just before travel so the jump impulse applies in this tick's movement.
     */
    @Inject(method = "aiStep", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;travel(Lnet/minecraft/world/phys/Vec3;)V"))
    private void fentetia$deuxiemeSaut(CallbackInfo ci) {
        LivingEntity soi = (LivingEntity) (Object) this;
        boolean presse = this.jumping; // l'intention du joueur, telle que vanilla l'a installée

        if (soi.level().isClientSide() && soi instanceof Player joueur
                && ArmureDHermine.tenueComplete(joueur)) {

            if (joueur.onGround()) {
                // Au sol, le second saut redevient disponible.
                fentetia$utilise = false;
            } else if (presse && !fentetia$sautait && !fentetia$utilise
                    && !joueur.isFallFlying() && !joueur.getAbilities().flying
                    && !joueur.isPassenger() && !joueur.isSwimming()) {
                // Nouvelle pression en l'air : second saut, sans dégâts de
                // chute accumulés jusqu'ici.
                joueur.jumpFromGround();
                // Fall distance is cleared so the fall before the extra jump deals no damage.
                joueur.resetFallDistance();
                fentetia$utilise = true;
            }
        }
        // Recorded for every entity and every branch, keeping the edge detection current.
        fentetia$sautait = presse;
    }
}
