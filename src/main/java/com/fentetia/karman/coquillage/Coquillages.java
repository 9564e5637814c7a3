/*
 * Registers the shell blocks and their items into two deferred registers when the class is first
 * initialized. Fields are initialized in textual order: the special shells first, then the static
 * block, which loops over TEINTES and registers one block, one block item and one powder per tint.
 * The three public lists TOUS, OBJETS and POUDRES are filled in step, so index i in each refers to
 * TEINTES.get(i). Block suppliers take their properties from proprietes, and ajouter reads the
 * registered items back to fill the creative tab.
 */
package com.fentetia.karman.coquillage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les coquillages ramassables et leurs poudres.
 *
 * Chaque teinte donne un coquillage ramassable et sa poudre. S'y ajoutent le
 * coquillage tranchant, les coquillages à objet propre, le coquillage en
 * plaque, la table de forgeron et l'enclume en coquillage.
 */
public final class Coquillages {

    /**
     * Each call to BLOCS.register only records a name and a supplier; the suppliers build the
     * blocks later, when the registry runs them.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    /**
     * Item register for the same namespace; NacresDAlcyon also registers its four items here, so
     * names must not clash with the ones below.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("fentetia_karman");

    /** Une teinte : son nom dans les identifiants et sa couleur sur la carte. */
    public record Teinte(String id, MapColor carte) {
    }

    /** Les teintes des coquillages ramassables, chacune avec son coquillage et sa poudre. */
    private static final List<Teinte> TEINTES = List.of(
            new Teinte("nacre", MapColor.QUARTZ),
            new Teinte("ivoire", MapColor.TERRACOTTA_WHITE),
            new Teinte("creme", MapColor.SAND),
            new Teinte("sable", MapColor.SAND),
            new Teinte("paille", MapColor.COLOR_YELLOW),
            new Teinte("miel", MapColor.TERRACOTTA_YELLOW),
            new Teinte("abricot", MapColor.COLOR_ORANGE),
            new Teinte("peche", MapColor.TERRACOTTA_ORANGE),
            new Teinte("corail_clair", MapColor.COLOR_PINK),
            new Teinte("corail", MapColor.COLOR_ORANGE),
            new Teinte("saumon", MapColor.TERRACOTTA_PINK),
            new Teinte("rose_pale", MapColor.COLOR_PINK),
            new Teinte("rose", MapColor.COLOR_PINK),
            new Teinte("framboise", MapColor.COLOR_RED),
            new Teinte("magenta", MapColor.COLOR_MAGENTA),
            new Teinte("prune", MapColor.COLOR_PURPLE),
            new Teinte("lilas", MapColor.COLOR_MAGENTA),
            new Teinte("lavande", MapColor.COLOR_PURPLE),
            new Teinte("violet", MapColor.COLOR_PURPLE),
            new Teinte("indigo", MapColor.COLOR_BLUE),
            new Teinte("bleu_nuit", MapColor.COLOR_BLUE),
            new Teinte("bleu", MapColor.COLOR_BLUE),
            new Teinte("azur", MapColor.COLOR_LIGHT_BLUE),
            new Teinte("ciel", MapColor.COLOR_LIGHT_BLUE),
            new Teinte("cyan", MapColor.COLOR_CYAN),
            new Teinte("turquoise", MapColor.COLOR_CYAN),
            new Teinte("aigue_marine", MapColor.COLOR_LIGHT_BLUE),
            new Teinte("ecume", MapColor.COLOR_LIGHT_GREEN),
            new Teinte("vert_eau", MapColor.COLOR_GREEN),
            new Teinte("algue", MapColor.COLOR_GREEN),
            new Teinte("olive", MapColor.TERRACOTTA_GREEN),
            new Teinte("argile", MapColor.TERRACOTTA_BROWN));

    /**
     * Returns the list built by List.of, which cannot be modified, so callers can read the tints
     * but not add any.
     */
    public static List<Teinte> teintes() {
        return TEINTES;
    }

    /** Le coquillage tranchant : se casse d'un coup et part quand on le pousse. */
    public static final DeferredBlock<CoquillageTranchantBlock> TRANCHANT = BLOCS.register("coquillage_tranchant",
            () -> new CoquillageTranchantBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .instrument(NoteBlockInstrument.FLUTE)
                    .instabreak()
                    .sound(SoundType.CORAL_BLOCK)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * Registers a plain BlockItem under the block's own name, coquillage_tranchant, with default
     * item properties.
     */
    public static final DeferredItem<BlockItem> TRANCHANT_OBJET = ITEMS.registerSimpleBlockItem(TRANCHANT);

    /** La table de forgeron en coquillage. */
    public static final DeferredBlock<ForgeDesCoquillages.Table> TABLE_FORGERON = BLOCS.register("table_de_forgeron_en_coquillage",
            () -> new ForgeDesCoquillages.Table(ForgeDesCoquillages.table()));

    /** L'enclume en coquillage. */
    public static final DeferredBlock<ForgeDesCoquillages.Enclume> ENCLUME = BLOCS.register("enclume_en_coquillage",
            () -> new ForgeDesCoquillages.Enclume(ForgeDesCoquillages.enclume()));

    /**
     * Both items are registered after both blocks, and each wraps its own block's DeferredBlock.
     */
    public static final DeferredItem<BlockItem> TABLE_FORGERON_OBJET = ITEMS.registerSimpleBlockItem(TABLE_FORGERON);
    public static final DeferredItem<BlockItem> ENCLUME_OBJET = ITEMS.registerSimpleBlockItem(ENCLUME);

    // Le coquillage mythique, qui ne s'empile pas.
    public static final DeferredBlock<CoquillageBlock> MYTHIQUE = BLOCS.register("coquillage_mythique",
            () -> new CoquillageBlock(proprietes(MapColor.COLOR_PURPLE)));

    /**
     * MYTHIQUE.get() is called inside the supplier, so it resolves only when the item is built,
     * after the block registry has run; stacksTo(1) makes a stack hold one item.
     */
    public static final DeferredItem<CoquillageMythiqueItem> MYTHIQUE_OBJET = ITEMS.register("coquillage_mythique",
            () -> new CoquillageMythiqueItem(MYTHIQUE.get(), new Item.Properties().stacksTo(1)));

    // Le coquillage braise, qui ne s'empile pas.
    public static final DeferredBlock<CoquillageBlock> BRAISE = BLOCS.register("coquillage_braise",
            () -> new CoquillageBlock(proprietes(MapColor.COLOR_ORANGE)));

    /**
     * Same pattern as the mythic shell: the block is resolved lazily inside the supplier and the
     * stack size is one.
     */
    public static final DeferredItem<CoquillageBraiseItem> BRAISE_OBJET = ITEMS.register("coquillage_braise",
            () -> new CoquillageBraiseItem(BRAISE.get(), new Item.Properties().stacksTo(1)));

    // Le coquillage mauve, qui ne s'empile pas.
    public static final DeferredBlock<CoquillageBlock> MAUVE = BLOCS.register("coquillage_mauve",
            () -> new CoquillageBlock(proprietes(MapColor.COLOR_PURPLE)));

    /**
     * Same lazy block lookup and stack size of one as the two shells above.
     */
    public static final DeferredItem<CoquillageMauveItem> MAUVE_OBJET = ITEMS.register("coquillage_mauve",
            () -> new CoquillageMauveItem(MAUVE.get(), new Item.Properties().stacksTo(1)));

    // Le coquillage cerveau : un bloc plein et solide, qui s'empile.
    public static final DeferredBlock<CoquillageCerveauBlock> CERVEAU = BLOCS.register("coquillage_cerveau",
            () -> new CoquillageCerveauBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.CORAL_BLOCK)));

    /**
     * Unlike the other special shells, no stacksTo call, so the item keeps the default stack size.
     */
    public static final DeferredItem<CoquillageCerveauItem> CERVEAU_OBJET = ITEMS.register("coquillage_cerveau",
            () -> new CoquillageCerveauItem(CERVEAU.get(), new Item.Properties()));

    // Le coquillage lueur, qui ne s'empile pas.
    public static final DeferredBlock<CoquillageLueurBlock> LUEUR = BLOCS.register("coquillage_lueur",
            () -> new CoquillageLueurBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .instrument(NoteBlockInstrument.FLUTE)
                    .strength(1.2F)
                    .sound(SoundType.CORAL_BLOCK)
                    .noOcclusion()));

    /**
     * Lazily resolves LUEUR and limits the stack to one, like the other single-stack shells.
     */
    public static final DeferredItem<CoquillageLueurItem> LUEUR_OBJET = ITEMS.register("coquillage_lueur",
            () -> new CoquillageLueurItem(LUEUR.get(), new Item.Properties().stacksTo(1)));

    /** Le coquillage en plaque. */
    public static final DeferredBlock<CoquillageBlock> PLAQUE = BLOCS.register("coquillage_en_plaque",
            () -> new CoquillageBlock(proprietes(MapColor.TERRACOTTA_WHITE)));

    /**
     * Registered under coquillage_en_plaque with default item properties.
     */
    public static final DeferredItem<BlockItem> PLAQUE_OBJET = ITEMS.registerSimpleBlockItem(PLAQUE);

    /**
     * Filled only by the static block below; these lists are declared before it so they already
     * exist when it runs.
     */
    public static final List<DeferredBlock<CoquillageBlock>> TOUS = new ArrayList<>();
    public static final List<DeferredItem<BlockItem>> OBJETS = new ArrayList<>();
    public static final List<DeferredItem<PoudreDeCoquillage>> POUDRES = new ArrayList<>();

    static {
        // TEINTES has 32 entries, so this adds 32 blocks, 32 block items and 32 powders; for
        // example "nacre" gives coquillage_nacre and poudre_nacre.
        for (Teinte t : TEINTES) {
            // The lambda captures t, so t.carte() is read when the supplier runs; both "creme" and
            // "sable" use MapColor.SAND.
            DeferredBlock<CoquillageBlock> bloc = BLOCS.register("coquillage_" + t.id(),
                    () -> new CoquillageBlock(proprietes(t.carte())));
            TOUS.add(bloc);
            // The item takes the block's name, so the block and its item share one identifier.
            OBJETS.add(ITEMS.registerSimpleBlockItem(bloc, new Item.Properties()));
            // The powder receives the tint's id string, the same one used in its own name.
            POUDRES.add(ITEMS.register("poudre_" + t.id(),
                    () -> new PoudreDeCoquillage(t.id(), new Item.Properties())));
        }
    }

    /**
     * Static holder only; never instantiated.
     */
    private Coquillages() {
    }

    /** Ajoute les coquillages et les poudres à l'onglet créatif. */
    public static void ajouter(CreativeModeTab.Output sortie) {
        // The nine special items come first in the tab, in this order, before the tinted shells.
        sortie.accept(TRANCHANT_OBJET.get());
        sortie.accept(MYTHIQUE_OBJET.get());
        sortie.accept(BRAISE_OBJET.get());
        sortie.accept(MAUVE_OBJET.get());
        sortie.accept(CERVEAU_OBJET.get());
        sortie.accept(LUEUR_OBJET.get());
        sortie.accept(PLAQUE_OBJET.get());
        sortie.accept(TABLE_FORGERON_OBJET.get());
        sortie.accept(ENCLUME_OBJET.get());
        // Interleaves each tinted shell with its powder, which relies on OBJETS and POUDRES having
        // the same size and the same order as TEINTES.
        for (int i = 0; i < OBJETS.size(); i++) {
            sortie.accept(OBJETS.get(i).get());
            sortie.accept(POUDRES.get(i).get());
        }
    }

    /**
     * Shared by the plate, mythic, ember and mauve shells and every tinted shell.
     */
    private static BlockBehaviour.Properties proprietes(MapColor carte) {
        // Strength 0.3 sets both hardness and blast resistance; noCollission lets entities walk
        // through the block, and PushReaction.DESTROY makes a piston break it instead of moving
        // it.
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.FLUTE)
                .strength(0.3F)
                .sound(SoundType.CORAL_BLOCK)
                .noOcclusion()
                .noCollission()
                .pushReaction(PushReaction.DESTROY);
    }
}
