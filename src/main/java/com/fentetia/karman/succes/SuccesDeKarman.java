package com.fentetia.karman.succes;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Déclencheurs de succès personnalisés du mod. */
public final class SuccesDeKarman {

    /**
     * Deferred register for trigger types under the "fentetia_karman" namespace; it only takes
     * effect once attached to the mod event bus.
     */
    public static final DeferredRegister<CriterionTrigger<?>> DECLENCHEURS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "fentetia_karman");

    /**
     * Registered as "portail_end", so advancement JSON refers to it as fentetia_karman:portail_end.
     */
    public static final DeferredHolder<CriterionTrigger<?>, PortailTrouve> PORTAIL =
            DECLENCHEURS.register("portail_end", PortailTrouve::new);

    private SuccesDeKarman() {}
}
