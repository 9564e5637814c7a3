/*
 * Registers one coloured cloud block and one item for each dye colour into the Teintures
 * registers, keeping the item holders in a map keyed by colour. enregistrer must run before the
 * registers fire; objet and ajouter read the map it fills.
 */
package com.fentetia.karman.nuage;

import com.fentetia.karman.teinture.Teintures;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

public final class NuagesDeColorant {
    /**
     * An EnumMap, so lookups are keyed by ordinal and iterate in enum order.
     */
    private static final Map<DyeColor, DeferredItem<BlockItem>> OBJETS = new EnumMap<>(DyeColor.class);

    private NuagesDeColorant() {
    }

    public static void enregistrer() {
        for (DyeColor couleur : DyeColor.values()) {
            // carte is captured fresh on each pass, so each supplier builds its block with its own
            // map colour.
            MapColor carte = couleur.getMapColor();
            DeferredBlock<NuageColoreBlock> bloc = Teintures.BLOCS.register(
                "nuage_colorant_" + identifiant(couleur),
                () -> new NuageColoreBlock(proprietes(carte))
            );
            OBJETS.put(couleur, Teintures.OBJETS.registerSimpleBlockItem(bloc, new Item.Properties()));
        }
    }

    /**
     * Returns null until enregistrer has run.
     */
    public static DeferredItem<BlockItem> objet(DyeColor couleur) {
        return OBJETS.get(couleur);
    }

    public static void ajouter(CreativeModeTab.Output sortie) {
        for (DyeColor couleur : DyeColor.values()) {
            sortie.accept(OBJETS.get(couleur).get());
        }
    }

    /**
     * Same strength, friction and sound as solid cloud; only the map colour varies.
     */
    private static BlockBehaviour.Properties proprietes(MapColor carte) {
        return BlockBehaviour.Properties.of()
            .mapColor(carte)
            .strength(0.5f)
            .friction(0.80f)
            .sound(NuageSons.type());
    }

    private static String identifiant(DyeColor couleur) {
        // Covers all sixteen colours, so no default branch is needed. LIGHT_BLUE, for example,
        // yields the id "nuage_colorant_bleu_clair".
        return switch (couleur) {
            case WHITE -> "blanc";
            case ORANGE -> "orange";
            case MAGENTA -> "magenta";
            case LIGHT_BLUE -> "bleu_clair";
            case YELLOW -> "jaune";
            case LIME -> "vert_clair";
            case PINK -> "rose";
            case GRAY -> "gris";
            case LIGHT_GRAY -> "gris_clair";
            case CYAN -> "cyan";
            case PURPLE -> "violet";
            case BLUE -> "bleu";
            case BROWN -> "brun";
            case GREEN -> "vert";
            case RED -> "rouge";
            case BLACK -> "noir";
        };
    }
}
