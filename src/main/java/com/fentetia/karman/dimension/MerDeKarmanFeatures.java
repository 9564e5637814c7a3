/*
 * Declares the dimension's world-generation features in a NeoForge deferred register, so the
 * cloud-network feature can be looked up by its id and used in generation.
 */
package com.fentetia.karman.dimension;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Les features de génération de la dimension. */
public final class MerDeKarmanFeatures {

    /**
     * Nothing here reaches the feature registry until this register is attached to the mod event
     * bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
        DeferredRegister.create(BuiltInRegistries.FEATURE, "fentetia_karman");

    /**
     * The supplier runs during registration, so this holder resolves only afterwards; the feature
     * takes no configuration.
     */
    public static final DeferredHolder<Feature<?>, ReseauDeNuagesFeature> RESEAU_DE_NUAGES =
        FEATURES.register("reseau_de_nuages", () -> new ReseauDeNuagesFeature(NoneFeatureConfiguration.CODEC));

    private MerDeKarmanFeatures() {}
}
