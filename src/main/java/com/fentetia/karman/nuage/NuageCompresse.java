package com.fentetia.karman.nuage;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Le nuage compressé : le bloc, le four et l’alambic de nuage, avec leurs objets, leurs types
 * d’entités-blocs et l’écran de l’alambic. */
public final class NuageCompresse {

    /** Registre des types d’entités-blocs du module. */
    public static final DeferredRegister<BlockEntityType<?>> ENTITES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "fentetia_karman");

    /** Registre des écrans du module. */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "fentetia_karman");

    /**
     * Strength 2.0 hardness, 6.0 blast resistance; drops only with the correct tool.
     */
    public static final DeferredBlock<Block> BLOC = NuageFluids.BLOCKS.register("nuage_compresse",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(2.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)));

    /** Four de nuage. */
    public static final DeferredBlock<FourDeNuageBlock> FOUR = NuageFluids.BLOCKS.register("four_de_nuage",
            () -> new FourDeNuageBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(3.5f)
                    .sound(SoundType.STONE)
                    // Éclaire à 13 quand il brûle, comme le four vanilla.
                    .lightLevel(etat -> etat.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0)));

    /** Alambic de nuage : faible lumière, et pas d’occultation puisque son modèle n’est pas un cube
     * plein. */
    public static final DeferredBlock<AlambicDeNuageBlock> ALAMBIC = NuageFluids.BLOCKS.register("alambic_de_nuage",
            () -> new AlambicDeNuageBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .requiresCorrectToolForDrops()
                    .strength(0.5f)
                    .lightLevel(etat -> 1)
                    .noOcclusion()));

    /**
     * The block items use the DeferredBlock holders; they must come after the blocks in
     * declaration order.
     */
    public static final DeferredItem<BlockItem> BLOC_ITEM = NuageFluids.ITEMS.registerSimpleBlockItem(BLOC);
    public static final DeferredItem<BlockItem> FOUR_ITEM = NuageFluids.ITEMS.registerSimpleBlockItem(FOUR);
    public static final DeferredItem<BlockItem> ALAMBIC_ITEM = NuageFluids.ITEMS.registerSimpleBlockItem(ALAMBIC);

    /**
     * build(null) passes no data fixer type, a common choice for mod block entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FourDeNuageBlockEntity>> TYPE_FOUR =
            ENTITES.register("four_de_nuage", () ->
                    BlockEntityType.Builder.of(FourDeNuageBlockEntity::new, FOUR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AlambicDeNuageBlockEntity>> TYPE_ALAMBIC =
            ENTITES.register("alambic_de_nuage", () ->
                    BlockEntityType.Builder.of(AlambicDeNuageBlockEntity::new, ALAMBIC.get()).build(null));

    /**
     * The client constructor (id, inventory) is used by the menu type to open the screen.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AlambicDeNuageMenu>> MENU_ALAMBIC =
            MENUS.register("alambic_de_nuage",
                    () -> new MenuType<>(AlambicDeNuageMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private NuageCompresse() {}

    /** Ne fait rien : l’appel charge la classe, ce qui crée ses entrées dans les registres. */
    public static void preparer() {
    }
}
