/*
 * Registers the scale armour family: a plain and an isolated material, and twelve items built on
 * them. Both materials share one defence table, enchantability 14 and toughness 2, and are
 * repaired with the ECAILLE item of PoissonsCelestes. Materials go into the registry held by
 * ArmuresDeCoquillage and items into Coquillages.ITEMS, through the matiere, piece and aile
 * helpers. Two predicates let other code recognise clawed boots and isolated pieces.
 */
package com.fentetia.karman.coquillage;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.PoissonsCelestes;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Armures en écaille d'alcyon, réparées avec l'écaille des poissons célestes.
 *
 * Casque, plastron, jambières et bottes ; plus le plastron à ailes et les bottes griffues. Chaque
 * pièce a une version isolée.
 */
public final class ArmuresDEcaille {

    // Multiplicateur de durabilité des pièces.
    private static final int DURABILITE = 22;
    /**
     * Defence points per armour type, shared by both materials, so an isolated piece protects
     * exactly as much as its plain version.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    static {
        DEFENSE.put(ArmorItem.Type.BOOTS, 3);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 6);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 8);
        DEFENSE.put(ArmorItem.Type.HELMET, 3);
    }

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE = matiere("ecaille_d_alcyon");
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_ISOLEE =
            matiere("ecaille_d_alcyon_isolee");

    public static final DeferredItem<ArmorItem> CASQUE = piece("casque_en_ecaille_d_alcyon",
            MATIERE, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON = piece("plastron_en_ecaille_d_alcyon",
            MATIERE, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES = piece("jambieres_en_ecaille_d_alcyon",
            MATIERE, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES = piece("bottes_en_ecaille_d_alcyon",
            MATIERE, ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> CASQUE_ISOLE = piece("casque_en_ecaille_d_alcyon_isole",
            MATIERE_ISOLEE, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON_ISOLE = piece(
            "plastron_en_ecaille_d_alcyon_isole", MATIERE_ISOLEE, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES_ISOLEES = piece(
            "jambieres_en_ecaille_d_alcyon_isolees", MATIERE_ISOLEE, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES_ISOLEES = piece("bottes_en_ecaille_d_alcyon_isolees",
            MATIERE_ISOLEE, ArmorItem.Type.BOOTS);

    /**
     * Winged chestplates are built as PlastronAile rather than ArmorItem. The clawed boots below
     * are ordinary ArmorItem boots, told apart only by their item.
     */
    public static final DeferredItem<PlastronAile> PLASTRON_AILE = aile("plastron_aile_en_ecaille_d_alcyon",
            MATIERE);
    public static final DeferredItem<PlastronAile> PLASTRON_AILE_ISOLE = aile(
            "plastron_aile_en_ecaille_d_alcyon_isole", MATIERE_ISOLEE);
    public static final DeferredItem<ArmorItem> BOTTES_GRIFFUES = piece("bottes_griffues_en_ecaille_d_alcyon",
            MATIERE, ArmorItem.Type.BOOTS);
    public static final DeferredItem<ArmorItem> BOTTES_GRIFFUES_ISOLEES = piece(
            "bottes_griffues_en_ecaille_d_alcyon_isolees", MATIERE_ISOLEE, ArmorItem.Type.BOOTS);

    private ArmuresDEcaille() {
    }

    /**
     * The registry name doubles as the texture layer id, so each material points to its own layer.
     * The last two arguments are toughness 2 and knockback resistance 0. The repair ingredient is
     * a supplier, so the scale item is resolved only when it is needed.
     */
    private static DeferredHolder<ArmorMaterial, ArmorMaterial> matiere(String nom) {
        return ArmuresDeCoquillage.MATERIAUX.register(nom,
                () -> new ArmorMaterial(DEFENSE, 14, SoundEvents.ARMOR_EQUIP_TURTLE,
                        () -> Ingredient.of(PoissonsCelestes.ECAILLE.get()),
                        List.of(new ArmorMaterial.Layer(KarmanModule.id(nom))), 2f, 0f));
    }

    /**
     * Durability is the vanilla per-type base times 22: for example, a helmet gets 11 × 22 = 242
     * and boots get 13 × 22 = 286.
     */
    private static DeferredItem<ArmorItem> piece(String nom, Holder<ArmorMaterial> matiere,
            ArmorItem.Type type) {
        return Coquillages.ITEMS.register(nom, () -> new ArmorItem(matiere, type,
                new Item.Properties().durability(type.getDurability(DURABILITE))));
    }

    /**
     * Works like piece() but always makes a chestplate, so durability is 16 × 22 = 352.
     */
    private static DeferredItem<PlastronAile> aile(String nom, Holder<ArmorMaterial> matiere) {
        return Coquillages.ITEMS.register(nom, () -> new PlastronAile(matiere,
                new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(DURABILITE))));
    }

    /**
     * Does nothing itself, but calling it initialises the class, which runs every register call in
     * the static fields above.
     */
    public static void preparer() {
    }

    /**
     * Sets the creative tab order: the six plain pieces first, then their six isolated versions in
     * the same order.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(CASQUE.get());
        sortie.accept(PLASTRON.get());
        sortie.accept(JAMBIERES.get());
        sortie.accept(BOTTES.get());
        sortie.accept(PLASTRON_AILE.get());
        sortie.accept(BOTTES_GRIFFUES.get());
        sortie.accept(CASQUE_ISOLE.get());
        sortie.accept(PLASTRON_ISOLE.get());
        sortie.accept(JAMBIERES_ISOLEES.get());
        sortie.accept(BOTTES_ISOLEES.get());
        sortie.accept(PLASTRON_AILE_ISOLE.get());
        sortie.accept(BOTTES_GRIFFUES_ISOLEES.get());
    }

    /**
     * Matches clawed boots, both plain and isolated. It takes a stack, unlike isolee, which takes
     * an item.
     */
    public static boolean griffues(ItemStack bottes) {
        return bottes.is(BOTTES_GRIFFUES.get()) || bottes.is(BOTTES_GRIFFUES_ISOLEES.get());
    }

    /**
     * Covers all six isolated items, including the winged and clawed ones. ArmureIsolee relies on
     * it when counting lightning protection.
     */
    public static boolean isolee(net.minecraft.world.item.Item objet) {
        return objet == CASQUE_ISOLE.get() || objet == PLASTRON_ISOLE.get()
                || objet == JAMBIERES_ISOLEES.get() || objet == BOTTES_ISOLEES.get()
                || objet == PLASTRON_AILE_ISOLE.get() || objet == BOTTES_GRIFFUES_ISOLEES.get();
    }
}
