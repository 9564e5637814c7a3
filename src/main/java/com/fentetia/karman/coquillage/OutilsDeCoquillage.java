/*
 * Registers six shell tools in their own item register. The sword, pickaxe, axe, shovel and hoe
 * share the tier MATIERE, which gives 200 uses, mining speed 6.5, a damage bonus of 2.5,
 * iron-level drops and repair with the sharp shell item. The shears use no tier but get the same
 * 200 durability and the vanilla shears tool component. ajouter adds all six to a creative tab.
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
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les outils de coquillage : épée, pioche, hache, pelle, houe et cisailles.
 *
 * Ils minent comme le fer et se réparent avec le coquillage tranchant.
 */
public final class OutilsDeCoquillage {

    /**
     * A second item register in the same namespace as Coquillages.ITEMS, so its names must not
     * repeat any there.
     */
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /** La matière des outils de coquillage. */
    private static final Tier MATIERE = new Tier() {
        // Matches the 200 durability given to the shears below.
        @Override public int getUses() { return 200; }
        @Override public float getSpeed() { return 6.5F; }
        @Override public float getAttackDamageBonus() { return 2.5F; }
        // Blocks in this tag drop nothing when mined with these tools, the same limit as iron
        // tools.
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }
        @Override public int getEnchantmentValue() { return 14; }
        @Override public Ingredient getRepairIngredient() {
            // Looked up only when the ingredient is requested, by which time the sharp shell item
            // has been registered.
            return Ingredient.of(Coquillages.TRANCHANT_OBJET.get());
        }
    };

    /**
     * The damage modifier is 3 plus the tier bonus of 2.5, giving 5.5; the speed modifier -2.4
     * brings the base speed of 4 down to 1.6.
     */
    public static final DeferredItem<SwordItem> EPEE = OBJETS.register("epee_de_coquillage",
            () -> new SwordItem(MATIERE, new Item.Properties()
                    .attributes(SwordItem.createAttributes(MATIERE, 3, -2.4F))));

    /**
     * Damage modifier 1.0 + 2.5 = 3.5; speed 4 - 2.8 = 1.2.
     */
    public static final DeferredItem<PickaxeItem> PIOCHE = OBJETS.register("pioche_de_coquillage",
            () -> new PickaxeItem(MATIERE, new Item.Properties()
                    .attributes(PickaxeItem.createAttributes(MATIERE, 1.0F, -2.8F))));

    /**
     * Damage modifier 6.0 + 2.5 = 8.5; speed 4 - 3.1 = 0.9.
     */
    public static final DeferredItem<AxeItem> HACHE = OBJETS.register("hache_de_coquillage",
            () -> new AxeItem(MATIERE, new Item.Properties()
                    .attributes(AxeItem.createAttributes(MATIERE, 6.0F, -3.1F))));

    /**
     * Damage modifier 1.5 + 2.5 = 4.0; speed 4 - 3.0 = 1.0.
     */
    public static final DeferredItem<ShovelItem> PELLE = OBJETS.register("pelle_de_coquillage",
            () -> new ShovelItem(MATIERE, new Item.Properties()
                    .attributes(ShovelItem.createAttributes(MATIERE, 1.5F, -3.0F))));

    /**
     * Damage modifier -2.0 + 2.5 = 0.5; speed 4 - 1.0 = 3.0.
     */
    public static final DeferredItem<HoeItem> HOUE = OBJETS.register("houe_de_coquillage",
            () -> new HoeItem(MATIERE, new Item.Properties()
                    .attributes(HoeItem.createAttributes(MATIERE, -2.0F, -1.0F))));

    /** Les cisailles : les propriétés d'outil des cisailles ordinaires. */
    public static final DeferredItem<ShearsItem> CISAILLES = OBJETS.register("cisailles_de_coquillage",
            () -> new ShearsItem(new Item.Properties()
                    .durability(200)
                    .component(DataComponents.TOOL, ShearsItem.createToolProperties())));

    private OutilsDeCoquillage() {
    }

    /**
     * Adds the six tools to the tab in a fixed order: sword, pickaxe, axe, shovel, hoe, shears.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        Stream.of(EPEE, PIOCHE, HACHE, PELLE, HOUE, CISAILLES).forEach(o -> sortie.accept(o.get()));
    }
}
