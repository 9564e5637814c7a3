package com.fentetia.karman.nuage;

import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.plante.LaitDeNuee;
import com.fentetia.karman.verre.PotionsDeNuee;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.LingeringPotionItem;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les verres et vitres de nuage, leurs variantes teintées, et les fioles de nuée.
 */
public final class VerresDeNuage {

    /** Les blocs de verre. */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    /** Les objets : blocs de verre, fioles et lait. */
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /** Le verre de nuage sans teinte. */
    public static final DeferredBlock<VerreDeNuageBlock> VERRE = BLOCS.register("verre_de_nuage", () -> new VerreDeNuageBlock(verre(MapColor.NONE)));
    /** L'objet du verre de nuage. */
    public static final DeferredItem<BlockItem> VERRE_OBJET = OBJETS.registerSimpleBlockItem(VERRE);

    /** La vitre de nuage sans teinte. */
    public static final DeferredBlock<VitreDeNuageBlock> VITRE = BLOCS.register("vitre_de_nuage", () -> new VitreDeNuageBlock(verre(MapColor.NONE)));
    /** L'objet de la vitre de nuage. */
    public static final DeferredItem<BlockItem> VITRE_OBJET = OBJETS.registerSimpleBlockItem(VITRE);

    /** Les ids des teintes : ceux des colorants, puis ceux des teintes de {@link Coquillages}. */
    public static final List<String> TEINTES = new ArrayList<>();
    /** Les verres teintés, dans le même ordre que {@link #TEINTES}. */
    public static final List<DeferredBlock<VerreDeNuageBlock>> VERRES_TEINTES = new ArrayList<>();
    /** Leurs objets, dans le même ordre. */
    public static final List<DeferredItem<BlockItem>> VERRES_TEINTES_OBJETS = new ArrayList<>();
    /** Les vitres teintées, dans le même ordre que {@link #TEINTES}. */
    public static final List<DeferredBlock<VitreDeNuageBlock>> VITRES_TEINTES = new ArrayList<>();
    /** Leurs objets, dans le même ordre. */
    public static final List<DeferredItem<BlockItem>> VITRES_TEINTES_OBJETS = new ArrayList<>();

    static {
        // Les colorants d'abord, puis les teintes des coquillages
        for (DyeColor colorant : DyeColor.values())
            enregistrer(idDuColorant(colorant), colorant.getMapColor());
        // Coquillage tints come after the sixteen dye colours, so a tint's index in TEINTES and in
        // the four parallel lists is its dye ordinal for dyes and sixteen plus its position for
        // shells.
        for (var teinte : Coquillages.teintes())
            enregistrer(teinte.id(), teinte.carte());
    }

    /** Le nom d'un colorant dans les ids de blocs, par exemple {@code verre_de_nuage_vert_clair}. */
    private static String idDuColorant(DyeColor colorant) {
        // The switch covers every DyeColor constant and has no default, so a new enum constant
        // would stop it compiling rather than register a block with a missing name.
        return switch (colorant) {
            case WHITE -> "blanc";
            case ORANGE -> "orange";
            case MAGENTA -> "magenta_pur";
            case LIGHT_BLUE -> "bleu_clair";
            case YELLOW -> "jaune";
            case LIME -> "vert_clair";
            case PINK -> "rose_vif";
            case GRAY -> "gris";
            case LIGHT_GRAY -> "gris_clair";
            case CYAN -> "cyan_pur";
            case PURPLE -> "pourpre";
            case BLUE -> "bleu_pur";
            case BROWN -> "marron";
            case GREEN -> "vert";
            case RED -> "rouge";
            case BLACK -> "noir";
        };
    }

    /**
     * Adds to all five lists in the same call, which keeps them the same length and index-aligned;
     * registering one id twice would clash in the block register.
     */
    private static void enregistrer(String id, MapColor carte) {
        TEINTES.add(id);
        // The supplier captures carte and runs later, when the register fires, so the properties
        // are built then, not during static init.
        var verre = BLOCS.register("verre_de_nuage_" + id, () -> new VerreDeNuageBlock(verre(carte)));
        VERRES_TEINTES.add(verre);
        VERRES_TEINTES_OBJETS.add(OBJETS.registerSimpleBlockItem(verre));

        var vitre = BLOCS.register("vitre_de_nuage_" + id, () -> new VitreDeNuageBlock(verre(carte)));
        VITRES_TEINTES.add(vitre);
        VITRES_TEINTES_OBJETS.add(OBJETS.registerSimpleBlockItem(vitre));
    }

    /** Une fiole de nuage : vide, pleine, explosible ou persistante. */
    public static boolean estUneFiole(ItemStack pile) {
        // Calls get() on the four fiole holders, so it only works after the items are registered;
        // calling it during static init would fail.
        return pile.is(FIOLE.get()) || pile.is(FIOLE_PLEINE.get()) || pile.is(FIOLE_EXPLOSIBLE.get()) || pile.is(FIOLE_PERSISTANTE.get());
    }

    /** La fiole de nuage vide. */
    public static final DeferredItem<FioleDeNuage> FIOLE = OBJETS.register("fiole_de_nuage", () -> new FioleDeNuage(new Item.Properties()));

    /** La fiole pleine, remplie d'eau de nuée par défaut. */
    public static final DeferredItem<PotionItem> FIOLE_PLEINE = OBJETS.register("fiole_de_nuee",
            () -> new PotionItem(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, new PotionContents(PotionsDeNuee.EAU))));

    /** La fiole explosible, qu'on lance. */
    public static final DeferredItem<SplashPotionItem> FIOLE_EXPLOSIBLE = OBJETS.register("fiole_de_nuee_explosible",
            () -> new SplashPotionItem(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, new PotionContents(PotionsDeNuee.EAU))));

    /** La fiole persistante, qui laisse un nuage au sol. */
    public static final DeferredItem<LingeringPotionItem> FIOLE_PERSISTANTE = OBJETS.register("fiole_de_nuee_persistante",
            () -> new LingeringPotionItem(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, new PotionContents(PotionsDeNuee.EAU))));

    /** Le lait de brume ; il rend une fiole vide après usage en recette. */
    public static final DeferredItem<LaitDeNuee> LAIT_DE_BRUME = OBJETS.register("lait_de_brume",
            () -> new LaitDeNuee(new Item.Properties().stacksTo(16).craftRemainder(FIOLE.get())));

    /**
     * Holds only static registers and is never instantiated.
     */
    private VerresDeNuage() {}

    /** Ne fait rien ; l'appeler charge la classe et ses registres. */
    public static void preparer() {}

    /**
     * Fills a creative tab in display order: plain glass, plain pane, every tinted glass, every
     * tinted pane, then the fioles and the milk.
     */
    public static void ajouter(CreativeModeTab.Output sortie) {
        sortie.accept(VERRE_OBJET.get());
        sortie.accept(VITRE_OBJET.get());
        for (var verre : VERRES_TEINTES_OBJETS)
            sortie.accept(verre.get());
        for (var vitre : VITRES_TEINTES_OBJETS)
            sortie.accept(vitre.get());
        sortie.accept(FIOLE.get());
        sortie.accept(FIOLE_PLEINE.get());
        // Each of the four potions appears in all three fiole forms, giving twelve stacks; the
        // plain water fiole is already added above through its default component.
        for (Holder<Potion> potion : List.of(PotionsDeNuee.PORTANCE, PotionsDeNuee.CONDENSAT, PotionsDeNuee.ORAGE, PotionsDeNuee.VENIN)) {
            sortie.accept(PotionContents.createItemStack(FIOLE_PLEINE.get(), potion));
            sortie.accept(PotionContents.createItemStack(FIOLE_EXPLOSIBLE.get(), potion));
            sortie.accept(PotionContents.createItemStack(FIOLE_PERSISTANTE.get(), potion));
        }
        sortie.accept(LAIT_DE_BRUME.get());
    }

    /**
     * Shared by plain and tinted glass and panes, so only the map colour differs between them.
     */
    private static BlockBehaviour.Properties verre(MapColor couleur) {
        // noOcclusion, together with the spawn, suffocation and view predicates, lets the block be
        // treated as see-through in every way.
        return BlockBehaviour.Properties.of()
                .mapColor(couleur)
                .strength(0.3F)
                .sound(SoundType.GLASS)
                .noOcclusion()
                // Aucun mob n'y apparaît
                .isValidSpawn((etat, niveau, pos, type) -> false)
                // Ne conduit pas la redstone
                .isRedstoneConductor((etat, niveau, pos) -> false)
                // Ne suffoque pas et ne bloque pas la vue
                .isSuffocating((etat, niveau, pos) -> false)
                .isViewBlocking((etat, niveau, pos) -> false);
    }
}
