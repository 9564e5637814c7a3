package com.fentetia.karman.nuage;

import com.fentetia.karman.KarmanModule;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Dans le fluide de nuage, la nage est plus rapide.
 * Le bonus est ajouté quand l’entité entre dans le fluide et retiré quand elle en sort.
 */
public final class NageDansLesNuages {

    private static final ResourceLocation BONUS_ID = KarmanModule.id("nage_dans_les_nuages");

    /** +100 % : la vitesse de nage double. */
    private static final AttributeModifier BONUS =
            new AttributeModifier(BONUS_ID, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    private NageDansLesNuages() {}

    /** Appelé à chaque tick d’entité. */
    public static void ajuster(EntityTickEvent.Pre evenement) {
        // Only living entities have attributes; other entities leave without a lookup.
        if (!(evenement.getEntity() instanceof LivingEntity vivant)) {
            return;
        }
        AttributeInstance nage = vivant.getAttribute(NeoForgeMod.SWIM_SPEED);
        if (nage == null) {
            return; // entité sans attribut de nage : rien à régler
        }
        boolean dedans = vivant.isInFluidType(NuageFluids.TYPE.value());
        // Compares state with modifier, so adding or removing happens only once per entry or exit,
        // never on every tick.
        if (dedans == nage.hasModifier(BONUS_ID)) {
            return; // déjà à jour
        }
        if (dedans) {
            // Modificateur transitoire : il n’est pas sauvegardé avec l’entité.
            nage.addTransientModifier(BONUS);
        } else {
            nage.removeModifier(BONUS_ID);
        }
    }
}
