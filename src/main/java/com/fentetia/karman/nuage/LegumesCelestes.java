package com.fentetia.karman.nuage;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Les légumes célestes : le pied qui pousse sur les champs de nuage, sa graine et le légume
 * récolté, que mangent les bisons, qu’aiment les abeilles de nacre et qu’échangent les fermiers. */
public final class LegumesCelestes {

    /** Registre des blocs du légume. */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");

    /** Registre des objets du légume. */
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * The crop itself, set like a vanilla crop: no collision, random ticks for growth, broken at
     * once, and destroyed rather than pushed by a piston.
     */
    public static final DeferredBlock<LegumeCelesteBlock> PIED = BLOCS.register("pied_de_legume_celeste",
            () -> new LegumeCelesteBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollission()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * The seed plants PIED; ItemNameBlockItem gives it its own name instead of the crop block's.
     */
    public static final DeferredItem<ItemNameBlockItem> GRAINE = OBJETS.register("graine_de_legume_celeste",
            () -> new ItemNameBlockItem(PIED.get(), new Item.Properties()));

    /** Le légume récolté, qui se mange comme une carotte. */
    public static final DeferredItem<Item> LEGUME = OBJETS.register("legume_celeste",
            () -> new Item(new Item.Properties()
                    .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.6F).build())));

    /**
     * No instances. Every entry above is registered while the class initialises, which happens at
     * the first touch of any static member, preparer included. The item suppliers run later, when
     * the registry event fires, and blocks register before items. That is why GRAINE can call
     * PIED.get().
     */
    private LegumesCelestes() {
    }

    /** Ne fait rien : l’appel charge la classe, ce qui crée ses entrées dans les registres. */
    public static void preparer() {
    }
}
