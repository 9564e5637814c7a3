/*
 * Registers the parrot's loot and feather armor: one wing item, raw and cooked meat, and for each
 * of five colors a feather item, an armor material and four ArmureDePlumes pieces. Items go into
 * PerroquetsDesNues.OBJETS and materials into MATERIAUX, so these registers must be attached to
 * the mod bus for the entries to exist. The color index is shared: NOMS, PLURIELS and the result
 * arrays are all indexed the same way, and PerroquetDesNues uses its variant as an index into
 * PLUMES. ajouter lists everything for a creative tab.
 */
package com.fentetia.karman.perroquet;

import com.fentetia.karman.KarmanModule;

import java.util.EnumMap;
import java.util.List;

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

/** Butin du perroquet des Nues: plumes, viandes et armures tissées dans plusieurs couleurs. */
public final class ButinDuPerroquet {
    public static final DeferredRegister<ArmorMaterial> MATERIAUX =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");
    /**
     * NOMS and PLURIELS are parallel and must keep the same length and order; index i names one
     * color in both. The order also fixes which feather each parrot variant drops.
     */
    public static final String[] NOMS = { "rouge", "bleue", "verte", "cyan", "grise" };
    public static final String[] PLURIELS = { "rouges", "bleues", "vertes", "cyan", "grises" };

    /**
     * Base multiplier handed to ArmorItem.Type.getDurability in piece, which scales it per slot.
     */
    private static final int DURABILITE = 7;
    /**
     * One defense map is shared by every color's material, so all colors protect the same: 2
     * helmet, 4 chestplate, 3 leggings, 1 boots.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    static {
        DEFENSE.put(ArmorItem.Type.BOOTS, 1);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 3);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 4);
        DEFENSE.put(ArmorItem.Type.HELMET, 2);
    }

    public static final DeferredItem<Item> AILE = PerroquetsDesNues.OBJETS.register("aile_de_perroquet_des_nues",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> VIANDE_CRUE = chair("viande_crue_de_perroquet_des_nues", 2, 0.3F);
    public static final DeferredItem<Item> VIANDE_CUITE = chair("viande_cuite_de_perroquet_des_nues", 5, 0.6F);

    /**
     * Arrays are sized from NOMS and filled in the static block below; they stay null until that
     * block has run.
     */
    public static final DeferredItem<Item>[] PLUMES = new DeferredItem[NOMS.length];
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial>[] MATIERES =
            new DeferredHolder[NOMS.length];
    public static final DeferredItem<ArmorItem>[] CASQUES = new DeferredItem[NOMS.length];
    public static final DeferredItem<ArmorItem>[] PLASTRONS = new DeferredItem[NOMS.length];
    public static final DeferredItem<ArmorItem>[] JAMBIERES = new DeferredItem[NOMS.length];
    public static final DeferredItem<ArmorItem>[] BOTTES = new DeferredItem[NOMS.length];

    static {
        for (int indice = 0; indice < NOMS.length; indice++) {
            String nom = NOMS[indice];
            String pluriel = PLURIELS[indice];
            // The local plume is captured by the material's repair lambda below, so each color is
            // repaired with its own feather.
            DeferredItem<Item> plume = PerroquetsDesNues.OBJETS.register(
                    "plume_" + nom + "_de_perroquet_des_nues", () -> new Item(new Item.Properties()));
            PLUMES[indice] = plume;
            // Material arguments in order: shared defense map, enchantability 15, elytra equip
            // sound, repair ingredient, one texture layer per color, then zero toughness and zero
            // knockback resistance.
            MATIERES[indice] = MATERIAUX.register("plumes_" + pluriel, () -> new ArmorMaterial(DEFENSE, 15,
                    SoundEvents.ARMOR_EQUIP_ELYTRA,
                    () -> Ingredient.of(plume.get()),
                    List.of(new ArmorMaterial.Layer(KarmanModule.id("plumes_" + pluriel))),
                    0.0F, 0.0F));
            // Each color's four pieces share the holder just registered for that color.
            DeferredHolder<ArmorMaterial, ArmorMaterial> matiere = MATIERES[indice];
            CASQUES[indice] = piece("casque_en_plumes_" + pluriel, matiere, ArmorItem.Type.HELMET);
            PLASTRONS[indice] = piece("plastron_en_plumes_" + pluriel, matiere, ArmorItem.Type.CHESTPLATE);
            JAMBIERES[indice] = piece("jambieres_en_plumes_" + pluriel, matiere, ArmorItem.Type.LEGGINGS);
            BOTTES[indice] = piece("bottes_en_plumes_" + pluriel, matiere, ArmorItem.Type.BOOTS);
        }
    }

    private ButinDuPerroquet() {}

    /**
     * Calling this empty method forces class initialization, which runs every register call in
     * this class; it must run before the registers fire.
     */
    public static void preparer() {}

    /**
     * Tab order is all feathers, then meats and wing, then the four pieces of each color grouped
     * by color.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        for (DeferredItem<Item> plume : PLUMES) {
            sortie.accept(plume.get());
        }
        sortie.accept(VIANDE_CRUE.get());
        sortie.accept(VIANDE_CUITE.get());
        sortie.accept(AILE.get());
        for (int indice = 0; indice < NOMS.length; indice++) {
            sortie.accept(CASQUES[indice].get());
            sortie.accept(PLASTRONS[indice].get());
            sortie.accept(JAMBIERES[indice].get());
            sortie.accept(BOTTES[indice].get());
        }
    }

    /**
     * Both meats use this helper: raw gives 2 nutrition with modifier 0.3, cooked 5 with 0.6.
     */
    private static DeferredItem<Item> chair(String nom, int nourriture, float saturation) {
        FoodProperties chair = new FoodProperties.Builder().nutrition(nourriture)
                .saturationModifier(saturation).build();
        return PerroquetsDesNues.OBJETS.register(nom,
                () -> new Item(new Item.Properties().food(chair)));
    }

    /**
     * Durability is the slot's multiplier times DURABILITE, so each slot wears differently. The
     * registered object is an ArmureDePlumes, so every piece gives elytra flight when worn as a
     * full set.
     */
    private static DeferredItem<ArmorItem> piece(String nom,
            DeferredHolder<ArmorMaterial, ArmorMaterial> matiere, ArmorItem.Type type) {
        return PerroquetsDesNues.OBJETS.register(nom, () -> new ArmureDePlumes(
                matiere, type, new Item.Properties().durability(type.getDurability(DURABILITE))));
    }
}
