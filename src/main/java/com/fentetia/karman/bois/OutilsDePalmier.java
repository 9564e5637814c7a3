/*
 * Declares a tool set under the fentetia_karman namespace. One shared tier feeds the sword,
 * pickaxe, axe, shovel and hoe, while the shears get their own durability and the vanilla shears
 * tool component. Each entry is a lazy supplier held by OBJETS, so the items exist only once that
 * register has run. ajouter then pushes all six items into a creative tab.
 */
package com.fentetia.karman.bois;

import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/// Jeu d'outils en palmier des nues, réparables avec les planches de ce bois.
public final class OutilsDePalmier {
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * The tier shared by the five tools has 280 uses, speed 7.5, a damage bonus of 3 and
     * enchantability 16. Blocks tagged as wrong for iron tools give no drops.
     */
    private static final Tier MATIERE = new Tier() {
        @Override public int getUses() { return 280; }
        @Override public float getSpeed() { return 7.5f; }
        @Override public float getAttackDamageBonus() { return 3.0f; }
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }
        @Override public int getEnchantmentValue() { return 16; }
        // PLANCHES is read only when repair is checked, so that item must be registered by then.
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(BoisDesNues.PLANCHES.get()); }
    };

    /**
     * The sword adds 3 + 3.0 = 6 damage to the base of 1, giving 7. Its attack speed is 4 - 2.2 =
     * 1.8.
     */
    public static final DeferredItem<SwordItem> EPEE =
            OBJETS.register("epee_en_palmier_des_nues",
                    () -> new SwordItem(MATIERE, new Item.Properties().attributes(
                            SwordItem.createAttributes(MATIERE, 3, -2.2f))));

    public static final DeferredItem<PickaxeItem> PIOCHE =
            OBJETS.register("pioche_en_palmier_des_nues",
                    () -> new PickaxeItem(MATIERE, new Item.Properties().attributes(
                            PickaxeItem.createAttributes(MATIERE, 1.0f, -2.6f))));

    /**
     * The axe adds 6.0 + 3.0 = 9 damage, and its speed is 4 - 2.9 = 1.1.
     */
    public static final DeferredItem<AxeItem> HACHE =
            OBJETS.register("hache_en_palmier_des_nues",
                    () -> new AxeItem(MATIERE, new Item.Properties().attributes(
                            AxeItem.createAttributes(MATIERE, 6.0f, -2.9f))));

    public static final DeferredItem<ShovelItem> PELLE =
            OBJETS.register("pelle_en_palmier_des_nues",
                    () -> new ShovelItem(MATIERE, new Item.Properties().attributes(
                            ShovelItem.createAttributes(MATIERE, 1.5f, -2.8f))));

    /**
     * The -2.0 cancels most of the tier's 3.0 bonus, leaving 1 added damage. The speed is 4 - 0.8
     * = 3.2.
     */
    public static final DeferredItem<HoeItem> HOUE =
            OBJETS.register("houe_en_palmier_des_nues",
                    () -> new HoeItem(MATIERE, new Item.Properties().attributes(
                            HoeItem.createAttributes(MATIERE, -2.0f, -0.8f))));

    /// Les cisailles : l'outillage des cisailles de la vanille, avec la durabilité du palmier (280).
    public static final DeferredItem<ShearsItem> CISAILLES =
            OBJETS.register("cisailles_en_palmier_des_nues",
                    () -> new ShearsItem(new Item.Properties()
                            .durability(280)
                            .component(DataComponents.TOOL, ShearsItem.createToolProperties())));

    /**
     * Not instantiable; only the static members are used.
     */
    private OutilsDePalmier() {}

    /**
     * Calls get() on each holder, so it must run after registration. The stream order is the order
     * the tools appear in the tab.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        Stream.of(EPEE, PIOCHE, HACHE, PELLE, HOUE, CISAILLES)
                .forEach(outil -> sortie.accept(outil.get()));
    }
}
