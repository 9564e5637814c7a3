/*
 * Defines one tool tier and registers five tools made from it into NuageFluids.ITEMS. The
 * registrations are static initialisers, so they run when the class is first initialised, for
 * example through the empty preparer(). ajouter adds the five tools to a creative tab.
 */
package com.fentetia.karman.nuage;

import java.util.stream.Stream;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;

public final class OutilsDeNuageCompresse {
    /**
     * The tier has 131 uses, speed 4.0, an enchantability of 5 and drops limited by the stone-tool
     * tag. It is repaired with the compressed cloud block item.
     */
    private static final Tier MATIERE = new Tier() {
        @Override public int getUses() { return 131; }
        @Override public float getSpeed() { return 4.0f; }
        @Override public float getAttackDamageBonus() { return 1.0f; }
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_STONE_TOOL; }
        @Override public int getEnchantmentValue() { return 5; }
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(NuageCompresse.BLOC_ITEM.get()); }
    };

    /**
     * The damage modifier is 3 + 1 tier bonus = 4, so with the base of 1 the sword hits for 5. The
     * speed of -2.4 from the base of 4 gives 1.6 attacks per second.
     */
    public static final DeferredItem<SwordItem> EPEE = NuageFluids.ITEMS.register(
        "epee_en_nuage_compresse",
        () -> new SwordItem(MATIERE, new Item.Properties().attributes(SwordItem.createAttributes(MATIERE, 3, -2.4f)))
    );
    public static final DeferredItem<PickaxeItem> PIOCHE = NuageFluids.ITEMS.register(
        "pioche_en_nuage_compresse",
        () -> new PickaxeItem(MATIERE, new Item.Properties().attributes(PickaxeItem.createAttributes(MATIERE, 1.0f, -2.8f)))
    );
    public static final DeferredItem<AxeItem> HACHE = NuageFluids.ITEMS.register(
        "hache_en_nuage_compresse",
        () -> new AxeItem(MATIERE, new Item.Properties().attributes(AxeItem.createAttributes(MATIERE, 7.0f, -3.2f)))
    );
    public static final DeferredItem<ShovelItem> PELLE = NuageFluids.ITEMS.register(
        "pelle_en_nuage_compresse",
        () -> new ShovelItem(MATIERE, new Item.Properties().attributes(ShovelItem.createAttributes(MATIERE, 1.5f, -3.0f)))
    );
    /**
     * The damage modifier is -2.0 + 1.0 = -1.0, and the attack speed is 4 - 2 = 2.0 per second.
     */
    public static final DeferredItem<HoeItem> HOUE = NuageFluids.ITEMS.register(
        "houe_en_nuage_compresse",
        () -> new HoeItem(MATIERE, new Item.Properties().attributes(HoeItem.createAttributes(MATIERE, -2.0f, -2.0f)))
    );

    private OutilsDeNuageCompresse() {
    }

    /**
     * Has no body; calling it triggers class initialisation and therefore the five registrations.
     */
    public static void preparer() {
    }

    public static void ajouter(CreativeModeTab.Output sortie) {
        Stream.of(EPEE, PIOCHE, HACHE, PELLE, HOUE).forEach(outil -> sortie.accept(outil.get()));
    }
}
