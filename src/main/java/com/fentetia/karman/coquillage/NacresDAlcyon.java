package com.fentetia.karman.coquillage;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Les nacres d'Alcyon : les amalgames et les nacres, tranchants ou en plaque.
 */
public final class NacresDAlcyon {

    /** L'amalgame tranchant. */
    public static final DeferredItem<Item> AMALGAME_TRANCHANT = Coquillages.ITEMS.register("amalgame_tranchant",
            () -> new Item(new Item.Properties()));

    /** L'amalgame en plaque. */
    public static final DeferredItem<Item> AMALGAME_EN_PLAQUE = Coquillages.ITEMS.register("amalgame_en_plaque",
            () -> new Item(new Item.Properties()));

    /** La nacre tranchante. */
    public static final DeferredItem<Item> NACRE_TRANCHANTE = Coquillages.ITEMS.register("nacre_tranchante",
            () -> new Item(new Item.Properties()));

    /** La nacre en plaque. */
    public static final DeferredItem<Item> NACRE_EN_PLAQUE = Coquillages.ITEMS.register("nacre_en_plaque",
            () -> new Item(new Item.Properties()));

    /**
     * The items are registered as soon as the class loads, through Coquillages.ITEMS. That
     * register has to receive them before the mod bus event fires, which is why preparer exists.
     */
    private NacresDAlcyon() {
    }

    /** Ne fait rien : appeler cette méthode suffit à charger la classe et ses objets. */
    public static void preparer() {
    }

    /**
     * This adds the items in the same order as their declarations.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(AMALGAME_TRANCHANT.get());
        sortie.accept(AMALGAME_EN_PLAQUE.get());
        sortie.accept(NACRE_TRANCHANTE.get());
        sortie.accept(NACRE_EN_PLAQUE.get());
    }
}
