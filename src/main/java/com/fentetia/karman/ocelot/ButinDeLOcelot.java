package com.fentetia.karman.ocelot;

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
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Le butin d'un {@link OcelotDesNues ocelot des Nues} : sa chair, sa peau, et l'{@linkplain ArmureDOcelot armure}
 * qu'on fait de la peau.
 */
public final class ButinDeLOcelot {

    /** Les matériaux d'armure du mod. */
    public static final DeferredRegister<ArmorMaterial> MATERIAUX =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");

    /** Le multiplicateur de durabilité des pièces. */
    private static final int DURABILITE = 10;
    /**
     * Missing types would have no defence value; all four pieces below are set in the static
     * block.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    static {
        // Points d'armure par pièce
        DEFENSE.put(ArmorItem.Type.BOOTS, 2);
        // A full set gives 2 + 5 + 6 + 2 = 15 armour points.
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 5);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 6);
        DEFENSE.put(ArmorItem.Type.HELMET, 2);
    }

    /** La peau d'ocelot des Nues. */
    public static final DeferredItem<Item> PEAU = OcelotsDesNues.OBJETS.register("peau_d_ocelot_des_nues",
            () -> new Item(new Item.Properties()));

    /** Le matériau de l'armure ; il se répare avec la peau. */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE =
            MATERIAUX.register("peau_d_ocelot_des_nues", () -> new ArmorMaterial(
                    DEFENSE,
                    12,
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    ButinDeLOcelot::repareeAvecLaPeau,
                    List.of(new ArmorMaterial.Layer(KarmanModule.id("peau_d_ocelot_des_nues"))),
                    0,
                    0));

    /**
     * Resolved only when repair is checked, by which time PEAU is registered.
     */
    private static Ingredient repareeAvecLaPeau() {
        return Ingredient.of(PEAU.get());
    }
    /** La chair crue. */
    public static final DeferredItem<Item> VIANDE_CRUE = chair("viande_crue_d_ocelot_des_nues", 3, 0.3F);

    /** La chair cuite. */
    public static final DeferredItem<Item> VIANDE_CUITE = chair("viande_cuite_d_ocelot_des_nues", 6, 0.8F);

    /**
     * All four pieces are built as ArmureDOcelot, which the full-set speed bonus needs.
     */
    public static final DeferredItem<ArmorItem> CASQUE = piece("casque_en_peau_d_ocelot_des_nues", ArmorItem.Type.HELMET);

    public static final DeferredItem<ArmorItem> PLASTRON = piece("plastron_en_peau_d_ocelot_des_nues", ArmorItem.Type.CHESTPLATE);

    public static final DeferredItem<ArmorItem> JAMBIERES = piece("jambieres_en_peau_d_ocelot_des_nues", ArmorItem.Type.LEGGINGS);

    public static final DeferredItem<ArmorItem> BOTTES = piece("bottes_en_peau_d_ocelot_des_nues", ArmorItem.Type.BOOTS);

    private ButinDeLOcelot() {}

    /** Ne fait rien ; l'appeler charge la classe et ses registres. */
    public static void preparer() {}

    /**
     * Adds the meat, the skin, then the armour from head to feet.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(VIANDE_CRUE.get());
        sortie.accept(VIANDE_CUITE.get());
        sortie.accept(PEAU.get());
        sortie.accept(CASQUE.get());
        sortie.accept(PLASTRON.get());
        sortie.accept(JAMBIERES.get());
        sortie.accept(BOTTES.get());
    }

    /**
     * The FoodProperties are built right away, but the item itself is created only when the
     * register fires.
     */
    private static DeferredItem<Item> chair(String nom, int nourriture, float saturation) {
        FoodProperties chair = new FoodProperties.Builder()
                .nutrition(nourriture)
                .saturationModifier(saturation)
                .build();
        return OcelotsDesNues.OBJETS.register(nom, () -> new Item(new Item.Properties().food(chair)));
    }

    /** Une pièce d'armure en peau d'ocelot, à la durabilité selon sa case. */
    private static DeferredItem<ArmorItem> piece(String nom, ArmorItem.Type type) {
        // Durability scales with DURABILITE by the type's base factor, so a chestplate lasts
        // longer than boots.
        return OcelotsDesNues.OBJETS.register(nom, () -> new ArmureDOcelot(
                MATIERE,
                type,
                new Item.Properties().durability(type.getDurability(DURABILITE))));
    }
}
