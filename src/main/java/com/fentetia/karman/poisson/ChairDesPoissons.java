/*
 * Registers five pairs of raw and cooked fish foods in PoissonsCelestes.ITEMS through two helpers
 * that share one food builder. Each static field calls register as the class initializes, in
 * textual order. So preparer must be called early enough for the class to load before that
 * register stops taking entries. Raw meats feed less than their cooked forms, and only the raw
 * helper can take an effect.
 */
package com.fentetia.karman.poisson;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * La chair des poissons celestes, crue et cuite. Seule la baudroie crue
 * empoisonne.
 */
public final class ChairDesPoissons {

    private ChairDesPoissons() {
    }

    // Cru : rassasie moins. Cuit : rassasie mieux, sans effet.

    public static final DeferredHolder<Item, Item> NACRELIN_CRU =
            cru("nacrelin_cru", 2, 0.1F, null);
    public static final DeferredHolder<Item, Item> NACRELIN_CUIT =
            cuit("nacrelin_cuit", 5, 0.6F);

    /**
     * 20 * 8 is 160 ticks, eight seconds at 20 ticks per second, of Poison I. The supplier defers
     * building the effect instance until the food asks for it.
     */
    public static final DeferredHolder<Item, Item> BAUDROIE_CRUE =
            cru("baudroie_crue", 1, 0.1F, () -> new MobEffectInstance(MobEffects.POISON, 20 * 8, 0));
    public static final DeferredHolder<Item, Item> BAUDROIE_CUITE =
            cuit("baudroie_cuite", 5, 0.6F);

    public static final DeferredHolder<Item, Item> VOILIERE_CRUE =
            cru("voiliere_crue", 3, 0.3F, null);
    public static final DeferredHolder<Item, Item> VOILIERE_CUITE =
            cuit("voiliere_cuite", 8, 0.8F);

    public static final DeferredHolder<Item, Item> ECORCHEUR_CRU =
            cru("ecorcheur_cru", 4, 0.4F, null);

    public static final DeferredHolder<Item, Item> ECORCHEUR_CUIT =
            cuit("ecorcheur_cuit", 10, 1.0F);

    public static final DeferredHolder<Item, Item> ALCYON_CRU =
            cru("alcyon_cru", 4, 0.4F, null);
    public static final DeferredHolder<Item, Item> ALCYON_CUIT =
            cuit("alcyon_cuit", 9, 0.9F);

    /** Appelee pour charger la classe, et donc ses enregistrements. */
    public static void preparer() {
    }

    /**
     * A null effet means the raw meat has no effect, as for every fish here but the angler.
     */
    private static DeferredHolder<Item, Item> cru(String nom, int nutrition, float saturation,
                                                  Supplier<MobEffectInstance> effet) {
        return PoissonsCelestes.ITEMS.register(nom,
                () -> new Item(new Item.Properties().food(chair(nutrition, saturation, effet))));
    }

    private static DeferredHolder<Item, Item> cuit(String nom, int nutrition, float saturation) {
        return PoissonsCelestes.ITEMS.register(nom,
                () -> new Item(new Item.Properties().food(chair(nutrition, saturation, null))));
    }

    /**
     * Builds the food. The effect, when given, is attached with probability 1.0, so it applies
     * every time the food is eaten.
     */
    private static FoodProperties chair(int nutrition, float saturation,
                                        Supplier<MobEffectInstance> effet) {
        FoodProperties.Builder chair = new FoodProperties.Builder()
                .nutrition(nutrition)
                .saturationModifier(saturation);
        if (effet != null) {
            chair.effect(effet, 1.0F);
        }
        return chair.build();
    }
}
