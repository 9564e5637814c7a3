/*
 * Declares the companions' food, hides and three armour sets, registers each item through
 * CompagnonsDesNuees.OBJETS and each armour material through MATERIAUX, and lists them all for a
 * creative tab. Each species follows the same chain: a hide or leather item, a material that uses
 * it as repair ingredient, and four pieces built on that material. The fox and ermine pieces are
 * created as their own armour classes so their set bonuses apply. Static fields initialise top to
 * bottom, so a material must come after its repair item and every piece after its material.
 */
package com.fentetia.karman.compagnon;

import com.fentetia.karman.KarmanModule;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Le butin des trois compagnons : viande, peaux et trois armures complètes (casque, plastron,
 * jambières, bottes) pour les loups de brume et les renards de nimbe, d'un cuir fin pour
 * l'hermine des nuées.
 */
public final class ButinDesCompagnons {
    /**
     * Declared before every matiere call because static fields initialise in order; placed lower,
     * the register calls below would find it null.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIAUX =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");

    // Loup de brume
    public static final DeferredItem<Item> VIANDE_CRUE_LOUP = viande("viande_crue_de_loup_de_brume", 3, 0.3F);
    public static final DeferredItem<Item> VIANDE_CUITE_LOUP = viande("viande_cuite_de_loup_de_brume", 8, 0.8F);
    public static final DeferredItem<Item> PEAU_LOUP = peau("peau_de_loup_de_brume");
    /**
     * The defence array order is boots, chestplate, leggings, helmet, so this gives 2 on boots, 5
     * on the chestplate, 4 on the leggings and 2 on the helmet, with enchantability 12, no
     * toughness and 0.05 knockback resistance.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_LOUP =
            matiere("peau_de_loup_de_brume", PEAU_LOUP, new int[] {2, 5, 4, 2}, 12, 0.0F, 0.05F);
    /**
     * The last argument multiplies each type's base durability; with the vanilla bases a helmet
     * gets 11 × 11 = 121 and boots 13 × 11 = 143.
     */
    public static final DeferredItem<ArmorItem> CASQUE_LOUP =
            piece("casque_en_peau_de_loup_de_brume", MATIERE_LOUP, ArmorItem.Type.HELMET, 11);
    public static final DeferredItem<ArmorItem> PLASTRON_LOUP =
            piece("plastron_en_peau_de_loup_de_brume", MATIERE_LOUP, ArmorItem.Type.CHESTPLATE, 11);
    public static final DeferredItem<ArmorItem> JAMBIERES_LOUP =
            piece("jambieres_en_peau_de_loup_de_brume", MATIERE_LOUP, ArmorItem.Type.LEGGINGS, 11);
    public static final DeferredItem<ArmorItem> BOTTES_LOUP =
            piece("bottes_en_peau_de_loup_de_brume", MATIERE_LOUP, ArmorItem.Type.BOOTS, 11);

    // Renard de nimbe
    public static final DeferredItem<Item> VIANDE_CRUE_RENARD = viande("viande_crue_de_renard_de_nimbe", 2, 0.3F);
    public static final DeferredItem<Item> VIANDE_CUITE_RENARD = viande("viande_cuite_de_renard_de_nimbe", 6, 0.6F);
    public static final DeferredItem<Item> PEAU_RENARD = peau("peau_de_renard_de_nimbe");
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_RENARD =
            matiere("peau_de_renard_de_nimbe", PEAU_RENARD, new int[] {1, 4, 3, 1}, 18, 0.0F, 0.0F);
    /**
     * Passing ArmureDeRenard::new makes these items fox pieces, the only class its set check
     * counts; the plain overload would build bare ArmorItem and lose the jump bonus.
     */
    public static final DeferredItem<ArmorItem> CASQUE_RENARD =
            piece("casque_en_peau_de_renard_de_nimbe", MATIERE_RENARD, ArmorItem.Type.HELMET, 8, ArmureDeRenard::new);
    public static final DeferredItem<ArmorItem> PLASTRON_RENARD = piece(
            "plastron_en_peau_de_renard_de_nimbe", MATIERE_RENARD, ArmorItem.Type.CHESTPLATE, 8, ArmureDeRenard::new);
    public static final DeferredItem<ArmorItem> JAMBIERES_RENARD = piece(
            "jambieres_en_peau_de_renard_de_nimbe", MATIERE_RENARD, ArmorItem.Type.LEGGINGS, 8, ArmureDeRenard::new);
    public static final DeferredItem<ArmorItem> BOTTES_RENARD =
            piece("bottes_en_peau_de_renard_de_nimbe", MATIERE_RENARD, ArmorItem.Type.BOOTS, 8, ArmureDeRenard::new);

    // Hermine des nuées
    public static final DeferredItem<Item> VIANDE_CRUE_HERMINE = viande("viande_crue_d_hermine_des_nuees", 1, 0.3F);
    public static final DeferredItem<Item> VIANDE_CUITE_HERMINE = viande("viande_cuite_d_hermine_des_nuees", 3, 0.6F);
    public static final DeferredItem<Item> PEAU_HERMINE = peau("peau_d_hermine_des_nuees");
    /**
     * The ermine material is repaired with this leather rather than with the raw hide declared
     * above it.
     */
    public static final DeferredItem<Item> CUIR_HERMINE = peau("cuir_d_hermine_des_nuees");
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE_HERMINE =
            matiere("cuir_d_hermine_des_nuees", CUIR_HERMINE, new int[] {1, 3, 3, 1}, 22, 0.0F, 0.0F);
    /**
     * Built as ArmureDHermine so the fall-damage set check recognises them.
     */
    public static final DeferredItem<ArmorItem> CASQUE_HERMINE =
            piece("casque_en_cuir_d_hermine_des_nuees", MATIERE_HERMINE, ArmorItem.Type.HELMET, 7, ArmureDHermine::new);
    public static final DeferredItem<ArmorItem> PLASTRON_HERMINE = piece(
            "plastron_en_cuir_d_hermine_des_nuees", MATIERE_HERMINE, ArmorItem.Type.CHESTPLATE, 7, ArmureDHermine::new);
    public static final DeferredItem<ArmorItem> JAMBIERES_HERMINE = piece(
            "jambieres_en_cuir_d_hermine_des_nuees", MATIERE_HERMINE, ArmorItem.Type.LEGGINGS, 7, ArmureDHermine::new);
    public static final DeferredItem<ArmorItem> BOTTES_HERMINE = piece(
            "bottes_en_cuir_d_hermine_des_nuees", MATIERE_HERMINE, ArmorItem.Type.BOOTS, 7, ArmureDHermine::new);

    private ButinDesCompagnons() {}

    /**
     * The accept order here is the order the entries appear in the tab; get() needs the deferred
     * items already registered, so this may only run once registration is done.
     */
    public static void ajouter(final CreativeModeTab.Output sortie) {
        sortie.accept(VIANDE_CRUE_LOUP.get());
        sortie.accept(VIANDE_CUITE_LOUP.get());
        sortie.accept(PEAU_LOUP.get());
        sortie.accept(CASQUE_LOUP.get());
        sortie.accept(PLASTRON_LOUP.get());
        sortie.accept(JAMBIERES_LOUP.get());
        sortie.accept(BOTTES_LOUP.get());

        sortie.accept(VIANDE_CRUE_RENARD.get());
        sortie.accept(VIANDE_CUITE_RENARD.get());
        sortie.accept(PEAU_RENARD.get());
        sortie.accept(CASQUE_RENARD.get());
        sortie.accept(PLASTRON_RENARD.get());
        sortie.accept(JAMBIERES_RENARD.get());
        sortie.accept(BOTTES_RENARD.get());

        sortie.accept(VIANDE_CRUE_HERMINE.get());
        sortie.accept(VIANDE_CUITE_HERMINE.get());
        sortie.accept(PEAU_HERMINE.get());
        sortie.accept(CUIR_HERMINE.get());
        sortie.accept(CASQUE_HERMINE.get());
        sortie.accept(PLASTRON_HERMINE.get());
        sortie.accept(JAMBIERES_HERMINE.get());
        sortie.accept(BOTTES_HERMINE.get());
    }

    /**
     * The food builder derives saturation as nutrition × modifier × 2, so cooked wolf meat at 8
     * and 0.8 restores 12.8 saturation.
     */
    private static DeferredItem<Item> viande(final String nom, final int nourriture, final float saturation) {
        final FoodProperties repas = new FoodProperties.Builder()
                .nutrition(nourriture)
                .saturationModifier(saturation)
                .build();
        // The food properties are built once here and shared by the item made in the supplier.
        return CompagnonsDesNuees.OBJETS.register(nom, () -> new Item(new Item.Properties().food(repas)));
    }

    private static DeferredItem<Item> peau(final String nom) {
        return CompagnonsDesNuees.OBJETS.register(nom, () -> new Item(new Item.Properties()));
    }

    private static DeferredHolder<ArmorMaterial, ArmorMaterial> matiere(final String nom,
                                                                        final DeferredItem<Item> reparation,
                                                                        final int[] defense,
                                                                        final int enchantement,
                                                                        final float robustesse,
                                                                        final float recul) {
        // An EnumMap keyed by armour type, which is how ArmorMaterial looks up the defence of each
        // piece.
        final EnumMap<ArmorItem.Type, Integer> carte = new EnumMap<>(ArmorItem.Type.class);
        carte.put(ArmorItem.Type.BOOTS, defense[0]);
        carte.put(ArmorItem.Type.CHESTPLATE, defense[1]);
        carte.put(ArmorItem.Type.LEGGINGS, defense[2]);
        carte.put(ArmorItem.Type.HELMET, defense[3]);

        // The supplier runs when the material registry is filled. The repair ingredient is itself
        // wrapped in a supplier, so the hide item is only read when repair is checked, after items
        // exist.
        return MATERIAUX.register(nom, () -> new ArmorMaterial(
                carte,
                enchantement,
                SoundEvents.ARMOR_EQUIP_LEATHER,
                () -> Ingredient.of(new ItemLike[] {reparation.get()}),
                List.of(new ArmorMaterial.Layer(KarmanModule.id(nom))),
                robustesse,
                recul));
    }

    private static DeferredItem<ArmorItem> piece(final String nom,
                                                 final DeferredHolder<ArmorMaterial, ArmorMaterial> matiere,
                                                 final ArmorItem.Type type,
                                                 final int durabilite) {
        // Builds a plain ArmorItem, the form used for the wolf set.
        return piece(nom, matiere, type, durabilite, ArmorItem::new);
    }

    private static DeferredItem<ArmorItem> piece(final String nom,
                                                 final DeferredHolder<ArmorMaterial, ArmorMaterial> matiere,
                                                 final ArmorItem.Type type,
                                                 final int durabilite,
                                                 final Piece fabrique) {
        // Durability is computed when the item is created: type.getDurability scales the type's
        // base value by durabilite.
        return CompagnonsDesNuees.OBJETS.register(nom, () -> fabrique.creer(
                matiere, type, new Item.Properties().durability(type.getDurability(durabilite))));
    }

    /**
     * Matches the constructor shape shared by ArmorItem, ArmureDeRenard and ArmureDHermine, so
     * each can be passed as a constructor reference.
     */
    @FunctionalInterface
    private interface Piece {
        ArmorItem creer(Holder<ArmorMaterial> matiere, ArmorItem.Type type, Item.Properties proprietes);
    }
}
