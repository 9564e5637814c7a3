/*
 * Registers two armor materials, a plain one and an "isolée" one, through
 * ArmuresDeCoquillage.MATERIAUX, and twelve armor items through Coquillages.ITEMS. Each piece uses
 * one of the two materials. Everything is created in static initializers, so the order of the
 * fields matters: the material holders must exist before the item fields that receive them.
 * preparer only forces the class to load so that these registrations happen in time. ajouter,
 * griffues and isolee call get() on the holders, so they are only usable once the registries have
 * been filled.
 */
package com.fentetia.karman.coquillage;

import com.fentetia.karman.KarmanModule;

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
 * Les armures en nacre d'alcyon : casque, plastron, jambières et bottes, plus un plastron aile et
 * des bottes griffues, chacun décliné en version normale et en version isolée.
 */
public final class ArmuresDeNacre {

    /**
     * Per-slot multiplier passed to ArmorItem.Type.getDurability, which multiplies it by the
     * slot's base value; a chestplate, for example, gets 16 × 37 = 592.
     */
    private static final int DURABILITE = 37;

    /**
     * A single map instance shared by both materials, filled by the static block below before any
     * material supplier runs; a full set totals 4 + 7 + 9 + 4 = 24 defense.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    static {
        DEFENSE.put(ArmorItem.Type.BOOTS, 4);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 7);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 9);
        DEFENSE.put(ArmorItem.Type.HELMET, 4);
    }

    /**
     * Must stay declared above the item fields: static fields initialize in text order, so a piece
     * declared earlier would receive a null holder.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE = matiere("nacre_d_alcyon");
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_ISOLEE =
            matiere("nacre_d_alcyon_isolee");

    public static final DeferredItem<ArmorItem> CASQUE = piece("casque_en_nacre_d_alcyon", MATIERE, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON = piece("plastron_en_nacre_d_alcyon", MATIERE, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES = piece("jambieres_en_nacre_d_alcyon", MATIERE, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES = piece("bottes_en_nacre_d_alcyon", MATIERE, ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> CASQUE_ISOLE =
            piece("casque_en_nacre_d_alcyon_isole", MATIERE_ISOLEE, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PLASTRON_ISOLE =
            piece("plastron_en_nacre_d_alcyon_isole", MATIERE_ISOLEE, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> JAMBIERES_ISOLEES =
            piece("jambieres_en_nacre_d_alcyon_isolees", MATIERE_ISOLEE, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES_ISOLEES =
            piece("bottes_en_nacre_d_alcyon_isolees", MATIERE_ISOLEE, ArmorItem.Type.BOOTS);

    /**
     * Both winged chestplates go through aile, so their durability is fixed to the chestplate slot
     * whatever their class does.
     */
    public static final DeferredItem<PlastronAile> PLASTRON_AILE =
            aile("plastron_aile_en_nacre_d_alcyon", MATIERE);
    public static final DeferredItem<PlastronAile> PLASTRON_AILE_ISOLE =
            aile("plastron_aile_en_nacre_d_alcyon_isole", MATIERE_ISOLEE);

    /**
     * The clawed boots are plain ArmorItems; only the identity checks in griffues set them apart.
     */
    public static final DeferredItem<ArmorItem> BOTTES_GRIFFUES =
            piece("bottes_griffues_en_nacre_d_alcyon", MATIERE, ArmorItem.Type.BOOTS);
    public static final DeferredItem<ArmorItem> BOTTES_GRIFFUES_ISOLEES =
            piece("bottes_griffues_en_nacre_d_alcyon_isolees", MATIERE_ISOLEE, ArmorItem.Type.BOOTS);

    private ArmuresDeNacre() {
    }

    /**
     * Empty on purpose: the call's effect is class initialization, which registers every field
     * above before the registry events fire.
     */
    public static void preparer() {
        // Appeler cette méthode suffit à charger la classe et donc à lancer les enregistrements statiques.
    }

    /**
     * The order of the calls is the order in the creative tab: the plain set with its wing and
     * claws first, then the same six in isolated form.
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

    public static boolean griffues(ItemStack bottes) {
        // Checks both variants, so callers need not know whether the boots are the isolated ones;
        // an empty stack matches neither.
        return bottes.is(BOTTES_GRIFFUES.get()) || bottes.is(BOTTES_GRIFFUES_ISOLEES.get());
    }

    /** Vrai si l'objet est une des pièces de la version isolée. */
    public static boolean isolee(Item objet) {
        return objet == CASQUE_ISOLE.get() || objet == PLASTRON_ISOLE.get()
                || objet == JAMBIERES_ISOLEES.get() || objet == BOTTES_ISOLEES.get()
                || objet == PLASTRON_AILE_ISOLE.get() || objet == BOTTES_GRIFFUES_ISOLEES.get();
    }

    // -- Enregistrement -------------------------------------------------------

    private static DeferredHolder<ArmorMaterial, ArmorMaterial> matiere(String nom) {
        // The repair ingredient is a supplier, so the plate item only needs to exist when repairs
        // are checked, not when the material is built; the layer texture id reuses nom; 3.5f is
        // toughness and 0.1f knockback resistance.
        return ArmuresDeCoquillage.MATERIAUX.register(nom, () -> new ArmorMaterial(
                DEFENSE,
                15,
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                () -> Ingredient.of(NacresDAlcyon.NACRE_EN_PLAQUE.get()),
                List.of(new ArmorMaterial.Layer(KarmanModule.id(nom))),
                3.5f,
                0.1f
        ));
    }

    private static DeferredItem<ArmorItem> piece(String nom, Holder<ArmorMaterial> matiere, ArmorItem.Type type) {
        // The supplier runs only when the registry fires, and it reads the holder passed as
        // matiere, which is why that holder must already be set.
        return Coquillages.ITEMS.register(nom,
                () -> new ArmorItem(matiere, type, new Item.Properties().durability(type.getDurability(DURABILITE))));
    }

    private static DeferredItem<PlastronAile> aile(String nom, Holder<ArmorMaterial> matiere) {
        // Unlike piece, no slot type is passed: the wing constructor only takes the material and
        // properties.
        return Coquillages.ITEMS.register(nom,
                () -> new PlastronAile(matiere, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(DURABILITE))));
    }
}
