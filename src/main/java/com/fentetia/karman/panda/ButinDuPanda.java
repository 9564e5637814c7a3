/*
 * Declares the panda's drops (raw and cooked meat, skin and claw) and a four-piece armor set built
 * on one armor material. The items go into PandasDesNues.OBJETS and the material into MATERIAUX,
 * both through suppliers, so the objects are built only when those registers fire. By then class
 * initialization has finished, and the static block has filled DEFENSE. preparer has an empty
 * body: calling it initializes the class, and that runs the register calls held in these static
 * fields. ajouter lists the eight items for a creative tab.
 */
package com.fentetia.karman.panda;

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

/**
 * Le butin du panda des nues : viande, peau, griffe et l'armure.
 */
public final class ButinDuPanda {

    public static final DeferredRegister<ArmorMaterial> MATERIAUX = DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");

    /**
     * Durabilité de base de la peau, avant les multiplicateurs vanilles par pièce.
     */
    private static final int DURABILITE = 10;

    /**
     * Armor points per piece, filled in the static block below: a full set gives 3+6+5+2 = 16.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    public static final DeferredItem<Item> GRIFFE = PandasDesNues.OBJETS.register("griffe_de_panda_des_nues", () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> PEAU = PandasDesNues.OBJETS.register("peau_de_panda_des_nues", () -> new Item(new Item.Properties()));

    /**
     * Matière de la peau, réparée avec la peau de panda des nues.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE = MATERIAUX.register(
        "peau_de_panda_des_nues",
    () -> new ArmorMaterial(
            DEFENSE,
            12,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            ButinDuPanda::repareeAvecLaPeau,
    List.of(new ArmorMaterial.Layer(KarmanModule.id("peau_de_panda_des_nues"))),
            0.0F,
            0.0F));

    /**
     * Saturation is nutrition × modifier × 2. Raw meat gives 3 food and 1.8 saturation, cooked
     * meat gives 6 and about 8.0.
     */
    public static final DeferredItem<Item> VIANDE_CRUE = chair("viande_crue_de_panda_des_nues", 3, 0.3f);

    public static final DeferredItem<Item> VIANDE_CUITE = chair("viande_cuite_de_panda_des_nues", 6, 0.6666667f);

    public static final DeferredItem<ArmorItem> CASQUE = piece("casque_en_peau_de_panda_des_nues", ArmorItem.Type.HELMET);

    public static final DeferredItem<ArmorItem> PLASTRON = piece("plastron_en_peau_de_panda_des_nues", ArmorItem.Type.CHESTPLATE);

    public static final DeferredItem<ArmorItem> JAMBIERES = piece("jambieres_en_peau_de_panda_des_nues", ArmorItem.Type.LEGGINGS);

    public static final DeferredItem<ArmorItem> BOTTES = piece("bottes_en_peau_de_panda_des_nues", ArmorItem.Type.BOOTS);

    static {
        DEFENSE.put(ArmorItem.Type.BOOTS, 2);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 5);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 6);
        DEFENSE.put(ArmorItem.Type.HELMET, 3);
    }

    private ButinDuPanda() {
    }

    /**
     * The body is empty. Only the class loading that this call triggers has an effect.
     */
    public static void preparer() {
    }

    public static void ajouter(CreativeModeTab.Output sortie) {
        // The tab shows the items in this order: food, then materials, then armor from head to
        // feet.
        sortie.accept(VIANDE_CRUE.get());
        sortie.accept(VIANDE_CUITE.get());
        sortie.accept(PEAU.get());
        sortie.accept(GRIFFE.get());
        sortie.accept(CASQUE.get());
        sortie.accept(PLASTRON.get());
        sortie.accept(JAMBIERES.get());
        sortie.accept(BOTTES.get());
    }

    private static Ingredient repareeAvecLaPeau() {
        // PEAU is resolved on each call, so the ingredient is built from the item that is
        // registered by then.
        return Ingredient.of(PEAU.get());
    }

    private static DeferredItem<Item> chair(String nom, int nourriture, float saturation) {
        // This FoodProperties is built once, during class initialization, and the item supplier
        // below captures it.
        FoodProperties chair = new FoodProperties.Builder()
                .nutrition(nourriture)
                .saturationModifier(saturation)
                .build();
        return PandasDesNues.OBJETS.register(nom, () -> new Item(new Item.Properties().food(chair)));
    }

    private static DeferredItem<ArmorItem> piece(String nom, ArmorItem.Type type) {
        // Each piece is an ArmureDePanda, so the climbing wear defined in that class applies to
        // all four.
        return PandasDesNues.OBJETS.register(nom, () -> new ArmureDePanda(
        MATIERE,
                type,
                new Item.Properties().durability(type.getDurability(DURABILITE))));
    }
}
