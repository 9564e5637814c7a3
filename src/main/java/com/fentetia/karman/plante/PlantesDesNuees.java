/*
 * Declares the blocks and items of these plants in two deferred registers, plus a brewing mix and
 * a creative tab listing. The block holders come first. Each item supplier that calls a block
 * holder's get() relies on blocks being registered before items, which NeoForge does. Nothing
 * registers until the class is loaded, which preparer forces, and until BLOCS and OBJETS are
 * attached to the mod event bus. brassage is a callback for the brewing registration event, and
 * ajouter fills a creative tab.
 */
package com.fentetia.karman.plante;

import com.fentetia.karman.nuage.VerresDeNuage;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les plantes des nuees : leurs blocs, leurs objets, et une recette de brassage.
 */
public final class PlantesDesNuees {

    /**
     * Only static holders live here, so no instance is made.
     */
    private PlantesDesNuees() {
    }

    /**
     * Both registers use the mod id "fentetia_karman"; they register nothing until they are attached
     * to the mod event bus.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * randomTicks makes the game send random ticks to the block. noCollission lets entities pass
     * through it, and PushReaction.DESTROY makes a piston break it instead of moving it.
     */
    public static final DeferredBlock<BuissonDeRosee> BUISSON_DE_ROSEE = BLOCS.register("buisson_de_rosee",
            () -> new BuissonDeRosee(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .randomTicks()
                    .noCollission()
                    .sound(SoundType.SWEET_BERRY_BUSH)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * The light lambda ignores the state, so every state of the mushroom gives off light level 4.
     * instabreak sets its hardness to zero.
     */
    public static final DeferredBlock<ChampignonDeGeyser> CHAMPIGNON = BLOCS.register("champignon_de_geyser",
            () -> new ChampignonDeGeyser(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .randomTicks()
                    .noCollission()
                    .instabreak()
                    .lightLevel(etat -> 4)
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * strength with a single value sets hardness and blast resistance to the same 0.1.
     */
    public static final DeferredBlock<MousseDeNimbe> MOUSSE = BLOCS.register("mousse_de_nimbe",
            () -> new MousseDeNimbe(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1F)
                    .sound(SoundType.MOSS)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * noOcclusion stops the low carpet shape from hiding the faces of neighbouring blocks.
     */
    public static final DeferredBlock<TapisDeMousse> TAPIS_DE_MOUSSE = BLOCS.register("tapis_de_mousse_de_nimbe",
            () -> new TapisDeMousse(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1F)
                    .noOcclusion()
                    .sound(SoundType.MOSS_CARPET)
                    .pushReaction(PushReaction.DESTROY)));

    public static final DeferredBlock<CanneDeBrume> CANNE = BLOCS.register("canne_de_brume",
            () -> new CanneDeBrume(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollission()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * Hardness 0.2 but blast resistance 3.0, so it breaks by hand quickly yet holds up against
     * explosions better than the other plants here.
     */
    public static final DeferredBlock<NoixDeNuee> NOIX_PENDUE = BLOCS.register("noix_de_nuee",
            () -> new NoixDeNuee(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .randomTicks()
                    .strength(0.2F, 3.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * An ItemNameBlockItem places the dew bush but keeps its own name, baies_de_rosee. Eating it
     * gives 2 nutrition, and fast() shortens the eating time.
     */
    public static final DeferredItem<ItemNameBlockItem> BAIES = OBJETS.register("baies_de_rosee",
            () -> new ItemNameBlockItem(BUISSON_DE_ROSEE.get(), new Item.Properties()
                    .food(new FoodProperties.Builder()
                            .nutrition(2).saturationModifier(0.3F).fast().build())));

    /**
     * registerSimpleBlockItem registers a plain BlockItem under the same name as the block holder,
     * with default item properties.
     */
    public static final DeferredItem<BlockItem> CHAMPIGNON_OBJET =
            OBJETS.registerSimpleBlockItem(CHAMPIGNON);

    public static final DeferredItem<BlockItem> MOUSSE_OBJET =
            OBJETS.registerSimpleBlockItem(MOUSSE);
    public static final DeferredItem<BlockItem> TAPIS_DE_MOUSSE_OBJET =
            OBJETS.registerSimpleBlockItem(TAPIS_DE_MOUSSE);
    public static final DeferredItem<BlockItem> CANNE_OBJET =
            OBJETS.registerSimpleBlockItem(CANNE);

    /** La noix de nuee : se mange, et pose la noix pendue. */
    public static final DeferredItem<ItemNameBlockItem> NOIX = OBJETS.register("noix_de_nuee",
            () -> new ItemNameBlockItem(NOIX_PENDUE.get(), new Item.Properties()
                    .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.4F).build())));

    /** Le lait de nuee, en piles de seize. */
    public static final DeferredItem<LaitDeNuee> LAIT = OBJETS.register("lait_de_nuee",
            () -> new LaitDeNuee(new Item.Properties()
                    .stacksTo(16)
                    // Utilise en fabrication, le lait rend la fiole.
                    .craftRemainder(VerresDeNuage.FIOLE.get())));

    /**
     * La soupe du geyser : donne quinze secondes de resistance au feu, et rend
     * le bol une fois mangee.
     */
    public static final DeferredItem<Item> SOUPE = OBJETS.register("soupe_de_geyser",
            () -> new Item(new Item.Properties()
                    .stacksTo(1)
                    .food(new FoodProperties.Builder()
                            .nutrition(6).saturationModifier(0.6F)
                            .effect(() -> new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 15, 0), 1.0F)
                            .usingConvertsTo(Items.BOWL)
                            .build())));

    /** L'arete celeste : un simple objet. */
    public static final DeferredItem<Item> ARETE = OBJETS.register("arete_celeste",
            () -> new Item(new Item.Properties()));

    /** Appelee pour charger la classe, et donc ses registres. */
    public static void preparer() {
    }

    /**
     * The water plus mushroom mix reads CHAMPIGNON_OBJET.get(), so it must run only after the item
     * registry is filled, as it is when the brewing registration event fires.
     */
    public static void brassage(RegisterBrewingRecipesEvent event) {
        // Eau + champignon de geyser -> potion etrange.
        event.getBuilder().addMix(Potions.WATER, CHAMPIGNON_OBJET.get(), Potions.AWKWARD);
    }

    /**
     * Adds nine items to a creative tab in call order, which is the order they show in. The bush
     * and the hanging nut have no item of their own, because BAIES and NOIX place them.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(BAIES.get());
        sortie.accept(CHAMPIGNON_OBJET.get());
        sortie.accept(SOUPE.get());
        sortie.accept(MOUSSE_OBJET.get());
        sortie.accept(TAPIS_DE_MOUSSE_OBJET.get());
        sortie.accept(CANNE_OBJET.get());
        sortie.accept(NOIX.get());
        sortie.accept(LAIT.get());
        sortie.accept(ARETE.get());
    }
}
