/*
 * Registers the shell armour family and owns the armour-material registry, under the
 * fentetia_karman namespace, which the scale family also registers into. A plain and an isolated
 * material share one defence table, enchantability 12 and toughness 1, and are repaired with the
 * shell plate. Eight pieces are built on them, with no winged or clawed variants.
 */
package com.fentetia.karman.coquillage;

import com.fentetia.karman.KarmanModule;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armures en coquillage, réparées avec la plaque de coquillage. Casque, plastron, jambières et
 * bottes ; chaque pièce a une version isolée. Porte aussi le registre des matériaux d'armure.
 */
public final class ArmuresDeCoquillage {

    /**
     * Must be declared before the MATIERE fields. Static initialisers run in text order, so a
     * later declaration would leave this null when they call register.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIAUX =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");

    // Multiplicateur de durabilité des pièces.
    private static final int DURABILITE = 18;
    /**
     * Defence per type, shared by both materials: helmet 3, chestplate 7, leggings 5, boots 2.
     * That is one point below the scale family on every piece except the helmet.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    static {
        DEFENSE.put(ArmorItem.Type.BOOTS, 2);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 5);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 7);
        DEFENSE.put(ArmorItem.Type.HELMET, 3);
    }

    /**
     * The texture layer id here differs from the registry name, whereas the isolated material uses
     * its own name as its layer id.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE = MATERIAUX.register(
            "coquillage", () -> new ArmorMaterial(DEFENSE, 12, SoundEvents.ARMOR_EQUIP_TURTLE,
                    () -> Ingredient.of(Coquillages.PLAQUE_OBJET.get()),
                    List.of(new ArmorMaterial.Layer(KarmanModule.id("coquillage_en_plaque"))), 1f, 0f));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_ISOLEE = MATERIAUX.register(
            "coquillage_isole", () -> new ArmorMaterial(DEFENSE, 12, SoundEvents.ARMOR_EQUIP_TURTLE,
                    () -> Ingredient.of(Coquillages.PLAQUE_OBJET.get()),
                    List.of(new ArmorMaterial.Layer(KarmanModule.id("coquillage_isole"))), 1f, 0f));

    public static final DeferredItem<ArmorItem> CASQUE = piece("casque_en_coquillage", MATIERE,
            ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON = piece("plastron_en_coquillage", MATIERE,
            ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES = piece("jambieres_en_coquillage", MATIERE,
            ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES = piece("bottes_en_coquillage", MATIERE,
            ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> CASQUE_ISOLE = piece("casque_en_coquillage_isole",
            MATIERE_ISOLEE, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON_ISOLE = piece("plastron_en_coquillage_isole",
            MATIERE_ISOLEE, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES_ISOLEES = piece("jambieres_en_coquillage_isolees",
            MATIERE_ISOLEE, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES_ISOLEES = piece("bottes_en_coquillage_isolees",
            MATIERE_ISOLEE, ArmorItem.Type.BOOTS);

    private ArmuresDeCoquillage() {
    }

    /**
     * Durability is the vanilla per-type base times 18: for example, a chestplate gets 16 × 18 =
     * 288 and leggings get 15 × 18 = 270.
     */
    private static DeferredItem<ArmorItem> piece(String nom,
            DeferredHolder<ArmorMaterial, ArmorMaterial> matiere, ArmorItem.Type type) {
        return Coquillages.ITEMS.register(nom, () -> new ArmorItem(matiere, type,
                new Item.Properties().durability(type.getDurability(DURABILITE))));
    }

    /**
     * Does nothing itself, but a call initialises the class and runs the registrations above.
     */
    public static void preparer() {
    }

    /**
     * Lists the plain pieces first, then the isolated ones, both from head to feet.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(CASQUE.get());
        sortie.accept(PLASTRON.get());
        sortie.accept(JAMBIERES.get());
        sortie.accept(BOTTES.get());
        sortie.accept(CASQUE_ISOLE.get());
        sortie.accept(PLASTRON_ISOLE.get());
        sortie.accept(JAMBIERES_ISOLEES.get());
        sortie.accept(BOTTES_ISOLEES.get());
    }
}
