package com.fentetia.mixin;

import com.fentetia.karman.bois.FlotteurDesNues;
import com.fentetia.karman.bois.LourdDesNues;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  LES BATEAUX SUR LE NUAGE
 *
 *  DEUX ÉTAGES :
 *
 *    · floatBoat HEAD → dans le nuage (ou juste au-dessus) et hors de l'eau,
 *      on remplace la flottaison vanilla : le bateau est amené à une ligne
 *      de flottaison sous la surface du nuage, selon son tirant.
 *
 *    · floatBoat RETURN → dans l'eau, les bateaux de bois de nuage reçoivent
 *      une poussée en plus (flotteur) ou en moins (lourd), proportionnelle
 *      à l'immersion.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(Boat.class)
public class BateauNuageMixin {

    /**
     * Shadowed vanilla fields written directly so the cloud handling replaces the water float
     * step.
     */
    @Shadow private float invFriction;
    @Shadow private float deltaRotation;
    @Shadow private double waterLevel;
    @Shadow private Boat.Status status;

    /**
     * Un bateau dans le nuage, hors de l'eau, n'est jamais « sous l'eau » :
     * on remplace ce verdict par IN_WATER.
     */
    @Inject(method = "getStatus", at = @At("RETURN"), cancellable = true)
    private void fentetia$pasSousLEauDansLeNuage(CallbackInfoReturnable<Boat.Status> cir) {
        // Only the two submerged verdicts are rewritten; any other status passes through
        // unchanged.
        Boat.Status statut = cir.getReturnValue();
        if (statut != Boat.Status.UNDER_WATER && statut != Boat.Status.UNDER_FLOWING_WATER) return;
        Boat bateau = (Boat) (Object) this;
        // Real water keeps the vanilla verdict, so a boat in both water and cloud can still be
        // under water.
        if (toucheLeNuage(bateau) && !toucheLEau(bateau)) {
            cir.setReturnValue(Boat.Status.IN_WATER);
        }
    }

    /**
     * Tient le bateau à la surface du nuage : vitesse verticale bornée vers
     * la ligne cible, frottement latéral de 0,9, puis la flottaison vanilla
     * est annulée.
     */
    @Inject(method = "floatBoat", at = @At("HEAD"), cancellable = true)
    private void fentetia$tenirLaSurface(CallbackInfo ci) {
        Boat bateau = (Boat) (Object) this;
        if (!bateau.isControlledByLocalInstance()) return; // seul le côté qui pilote le bateau le déplace

        Level niveau = bateau.level();
        int x = Mth.floor(bateau.getX());
        int z = Mth.floor(bateau.getZ());
        int pieds = Mth.floor(bateau.getBoundingBox().minY);

        // On garde la main si la coque est dans le nuage, ou juste au-dessus.
        boolean dedans = nuage(niveau, x, pieds, z) || nuage(niveau, x, pieds + 1, z);
        // The block below only counts when the hull is not already inside cloud, so the column
        // scan starts at the feet or one below.
        boolean justeDessus = !dedans && nuage(niveau, x, pieds - 1, z);
        if (!dedans && !justeDessus) return;

        // Au contact de l'eau, la flottaison vanilla reprend la main.
        if (toucheLEau(bateau)) return;

        // On remonte la colonne de nuage jusqu'au premier bloc sans nuage,
        // bornée par la hauteur maximale du monde.
        int y = dedans ? pieds : pieds - 1;
        // The climb stops at the build ceiling, so a cloud column reaching the top cannot loop
        // past the world.
        int plafond = niveau.getMaxBuildHeight();
        int surface = y;
        while (surface < plafond && nuage(niveau, x, surface, z)) surface++;
        // La cible est abaissée selon la coque.
        double ligne = surface - 1 + 0.8888888888888888;
        // Floater rides highest (0.11), heavy lowest (0.4), any other boat 0.22.
        double tirant = (bateau instanceof FlotteurDesNues) ? 0.11 : (bateau instanceof LourdDesNues) ? 0.4 : 0.22;
        double cible = ligne - tirant;
        double ecart = cible - bateau.getY();
        Vec3 mouvement = bateau.getDeltaMovement();
        // Friction and spin damping fixed at 0.9 each tick while on cloud.
        this.invFriction = 0.9F;
        this.deltaRotation *= 0.9F;
        // A 0.04 dead band avoids bouncing; rising is capped at 0.25 per tick, sinking at 0.12.
        if (ecart > 0.04) {
            bateau.setDeltaMovement(mouvement.x * 0.9, Math.min(ecart, 0.25), mouvement.z * 0.9);
        } else if (ecart < -0.04) {
            bateau.setDeltaMovement(mouvement.x * 0.9, Math.max(ecart, -0.12), mouvement.z * 0.9);
        } else {
            // Assez près : on se cale exactement sur la ligne.
            bateau.setPos(bateau.getX(), cible, bateau.getZ());
            bateau.setDeltaMovement(mouvement.x * 0.9, 0.0, mouvement.z * 0.9);
        }
        // Cancelling skips the vanilla float step, which would otherwise sink or lift the boat by
        // its own rules.
        ci.cancel();
    }

    /**
     * Dans l'eau, après la flottaison vanilla : poussée supplémentaire pour
     * le flotteur, moindre pour le lourd, selon la part immergée.
     */
    @Inject(method = "floatBoat", at = @At("RETURN"))
    private void fentetia$doubleFlotabilite(CallbackInfo ci) {
        Boat bateau = (Boat) (Object) this;
        if (status != Boat.Status.IN_WATER || !toucheLEau(bateau)) return;
        // Immersed fraction of the boat height; e.g. water 0.3 above the boat's Y with height
        // 0.5625 gives about 0.53.
        double partImmergee = (waterLevel - bateau.getY()) / bateau.getBbHeight();
        if (partImmergee <= 0.0) return;
        double extra = 0.0;
        // 0.75 × fraction × 0.0615; e.g. fraction 0.53 adds about 0.024 upward per tick for the
        // floater.
        if (bateau instanceof FlotteurDesNues) extra = 0.75 * partImmergee * 0.061538461538461535;
        else if (bateau instanceof LourdDesNues) extra = -0.55 * partImmergee * 0.061538461538461535;
        if (extra == 0.0) return;
        Vec3 mouvement = bateau.getDeltaMovement();
        bateau.setDeltaMovement(mouvement.x, mouvement.y + extra, mouvement.z);
    }

    private static boolean toucheLeNuage(Boat bateau) {
        Level niveau = bateau.level();
        int x = Mth.floor(bateau.getX());
        int z = Mth.floor(bateau.getZ());
        int pieds = Mth.floor(bateau.getBoundingBox().minY);
        return nuage(niveau, x, pieds, z) || nuage(niveau, x, pieds - 1, z) || nuage(niveau, x, pieds + 1, z);
    }

    /**
     * Only the block at the hull bottom is sampled, not the whole hitbox.
     */
    private static boolean toucheLEau(Boat bateau) {
        FluidState etat = bateau.level().getFluidState(
                BlockPos.containing(bateau.getX(), bateau.getBoundingBox().minY, bateau.getZ()));
        return etat.getType() == Fluids.WATER || etat.getType() == Fluids.FLOWING_WATER;
    }

    /**
     * Vrai si le bloc contient le fluide de nuage (faux sous le bas du monde).
     */
    private static boolean nuage(Level niveau, int x, int y, int z) {
        // Below the world floor is treated as no cloud instead of querying outside the level.
        if (y < niveau.getMinBuildHeight()) return false;
        return niveau.getFluidState(new BlockPos(x, y, z)).getType()
                .isSame(NuageFluids.SOURCE.get());
    }
}
