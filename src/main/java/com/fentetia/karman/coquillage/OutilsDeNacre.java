/*
 * Defines one custom tool tier and six tools built from it, all registered lazily through the
 * OBJETS register, plus a helper that adds them to a creative tab. The item suppliers and the
 * tier's repair ingredient are resolved only when called, so they read MATIERE and the shard item
 * only after registration has run. The helper calls get() on every entry, so it may only run once
 * the register has fired.
 */
package com.fentetia.karman.coquillage;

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
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Outils en nacre tranchante, réparables avec la nacre. */
public final class OutilsDeNacre {
    /**
     * Every item below is registered here under the "fentetia_karman" namespace, so this register
     * must be attached to the mod event bus for any of them to exist.
     */
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * The tier's values are 2031 uses, mining speed 9, an attack bonus of 4.5 added to every
     * tool's damage, and enchantability 15. It reuses the netherite "incorrect blocks" tag, so
     * these tools get drops from the same blocks netherite tools do.
     */
    private static final Tier MATIERE = new Tier() {
        @Override
        public int getUses() { return 2031; }

        @Override
        public float getSpeed() { return 9.0F; }

        @Override
        public float getAttackDamageBonus() { return 4.5F; }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        }

        @Override
        public int getEnchantmentValue() { return 15; }

        @Override
        public Ingredient getRepairIngredient() {
            // Built on each call rather than stored, so the shard item only has to be registered
            // before the first repair check, not when this class loads.
            return Ingredient.of(new ItemLike[]{NacresDAlcyon.NACRE_TRANCHANTE.get()});
        }
    };

    /**
     * The attack modifier is the base plus the tier bonus, added to the player's damage of 1, and
     * the speed modifier is added to 4. For example, the sword gets 1 + 3 + 4.5 = 8.5 damage and 4
     * − 2.4 = 1.6 attacks per second.
     */
    public static final DeferredItem<SwordItem> EPEE = OBJETS.register("epee_en_nacre_tranchante",
            () -> new SwordItem(MATIERE, new Item.Properties()
                    .attributes(SwordItem.createAttributes(MATIERE, 3, -2.4F))));
    /**
     * The same sums give the pickaxe 1 + 1 + 4.5 = 6.5 damage at 1.2 attacks per second.
     */
    public static final DeferredItem<PickaxeItem> PIOCHE = OBJETS.register("pioche_en_nacre_tranchante",
            () -> new PickaxeItem(MATIERE, new Item.Properties()
                    .attributes(PickaxeItem.createAttributes(MATIERE, 1.0F, -2.8F))));
    /**
     * The axe gets 1 + 5 + 4.5 = 10.5 damage at 1.0 attacks per second.
     */
    public static final DeferredItem<AxeItem> HACHE = OBJETS.register("hache_en_nacre_tranchante",
            () -> new AxeItem(MATIERE, new Item.Properties()
                    .attributes(AxeItem.createAttributes(MATIERE, 5.0F, -3.0F))));
    /**
     * The shovel gets 7 damage at 1.0 attacks per second.
     */
    public static final DeferredItem<ShovelItem> PELLE = OBJETS.register("pelle_en_nacre_tranchante",
            () -> new ShovelItem(MATIERE, new Item.Properties()
                    .attributes(ShovelItem.createAttributes(MATIERE, 1.5F, -3.0F))));
    /**
     * The −4.5 cancels the tier bonus, leaving the hoe at 1 damage with 4 attacks per second.
     */
    public static final DeferredItem<HoeItem> HOUE = OBJETS.register("houe_en_nacre_tranchante",
            () -> new HoeItem(MATIERE, new Item.Properties()
                    .attributes(HoeItem.createAttributes(MATIERE, -4.5F, 0.0F))));
    /**
     * Shears take no tier, so their durability repeats 2031 by hand. Changing getUses does not
     * change it.
     */
    public static final DeferredItem<ShearsItem> CISAILLES = OBJETS.register("cisailles_en_nacre_tranchante",
            () -> new ShearsItem(new Item.Properties()
                    .durability(2031)
                    .component(DataComponents.TOOL, ShearsItem.createToolProperties())));

    private OutilsDeNacre() {
    }

    /**
     * Tab entries appear in the order listed in this stream.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        Stream.of(EPEE, PIOCHE, HACHE, PELLE, HOUE, CISAILLES)
                .forEach(outil -> sortie.accept(outil.get()));
    }
}
