/*
 * A grid crafting recipe in which both matching and assembly call the same resultat routine, so a
 * grid matches exactly when that routine yields a stack. The routine first counts non-empty slots
 * by kind. It then tries its rules in a fixed order: dye plus clouds, two wools into carpets, and
 * then the rules that need one shell powder, which cover clouds, concrete powder and recolouring
 * items of a single family. familleDe supplies the family of an item, using Teintures first and
 * then parsing vanilla item ids.
 */
package com.fentetia.karman.coquillage;

import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuagesDeColorant;
import com.fentetia.karman.teinture.Teintures;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Recettes de teinture dans la grille : nuages teints à l'encre ou à la poudre, tapis à
 * partir de deux laines, poudre de béton, et objets teints avec une poudre de coquillage.
 */
public class RecetteDePoudre extends CustomRecipe {
    public RecetteDePoudre(CraftingBookCategory categorie) {
        super(categorie);
    }

    @Override
    public boolean matches(CraftingInput grille, Level niveau) {
        // This repeats the whole classification, and assemble runs it again.
        return resultat(grille) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput grille, HolderLookup.Provider acces) {
        ItemStack pile = resultat(grille);
        // A null result, meaning no rule applies, becomes an empty stack.
        return pile == null ? ItemStack.EMPTY : pile;
    }

    @Override
    public boolean canCraftInDimensions(int largeur, int hauteur) {
        // Every rule needs at least two ingredients, so any grid with two or more slots is
        // accepted.
        return largeur * hauteur >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Teintures.TEINTURE.get();
    }

    @Nullable
    private static ItemStack resultat(CraftingInput grille) {
        // Called at the start of every evaluation, before any Teintures lookup.
        Teintures.lier();

        PoudreDeCoquillage poudre = null;
        DyeColor colorant = null;
        int poudres = 0;
        int colorants = 0;
        int nuages = 0;
        int sable = 0;
        int gravier = 0;
        int autres = 0;

        // The branches are tested in order, so a powder or dye is never counted as a cloud. Any
        // stack that fits none of them, including wool or a bed, is counted in autres.
        for (int i = 0; i < grille.size(); i++) {
            ItemStack pile = grille.getItem(i);
            if (pile.isEmpty()) {
                continue;
            }

            if (pile.getItem() instanceof PoudreDeCoquillage couleur) {
                poudres++;
                // Only the last powder and the last dye seen are kept. The counts checked later
                // make sure there was exactly one when it matters.
                poudre = couleur;
            } else if (pile.getItem() instanceof DyeItem teinture) {
                colorants++;
                colorant = teinture.getDyeColor();
            } else if (pile.is(NuageFluids.SOLIDE_ITEM.get())) {
                nuages++;
            } else if (pile.is(ItemTags.SAND)) {
                sable++;
            } else if (pile.is(Items.GRAVEL)) {
                gravier++;
            } else {
                autres++;
            }
        }

        // Une encre teint de un à huit nuages.
        if (colorants == 1 && poudres == 0 && autres == 0 && sable == 0 && gravier == 0
                && nuages >= 1 && nuages <= 8) {
            // For example, one red dye and five clouds give five red-dye clouds. A single dye
            // leaves at most eight free slots, so the upper bound of 8 always holds in a 3×3 grid.
            return new ItemStack(NuagesDeColorant.objet(colorant).get(), nuages);
        }

        // Deux laines du même jeu donnent trois tapis de ce jeu.
        if (poudres == 0 && colorants == 0 && nuages == 0 && sable == 0 && gravier == 0
                && autres == 2) {
            // A second pass rejects the grid if either stack is not wool according to
            // Teintures.famille, or if the two wools belong to different sets.
            Teintures.Jeu jeuLaine = null;
            for (int i = 0; i < grille.size(); i++) {
                ItemStack pile = grille.getItem(i);
                if (!pile.isEmpty()) {
                    if (Teintures.famille(pile.getItem()) != Teintures.Famille.LAINE) {
                        return null;
                    }
                    Teintures.Jeu courant = Teintures.jeuDe(pile.getItem());
                    if (jeuLaine != null && jeuLaine != courant) {
                        return null;
                    }
                    jeuLaine = courant;
                }
            }
            return jeuLaine == null ? null : new ItemStack(jeuLaine.tapisObjet().get(), 3);
        }

        // From here, every rule needs exactly one shell powder, and that powder picks the colour
        // set.
        if (poudres != 1 || poudre == null) {
            return null;
        }
        Teintures.Jeu jeu = Teintures.de(poudre);
        if (jeu == null) {
            return null;
        }

        // Powder plus one to eight clouds, with nothing else, gives that many clouds of the
        // powder's set.
        if (nuages > 0) {
            return autres == 0 && colorants == 0 && sable == 0 && gravier == 0
                    && nuages <= 8 ? new ItemStack(jeu.nuageObjet().get(), nuages) : null;
        }

        // Quatre sables et quatre graviers donnent huit poudres de béton teintes.
        if (sable > 0 || gravier > 0) {
            // The grid must be full: one powder, exactly four sand and four gravel. It yields
            // eight concrete powder, and any other mix returns null.
            return autres == 0 && colorants == 0 && sable == 4 && gravier == 4
                    ? new ItemStack(jeu.poudreBetonObjet().get(), 8) : null;
        }

        // At this point the grid holds no clouds, sand or gravel, so it must hold one to eight
        // other items besides the powder.
        if (autres < 1 || autres > 8) {
            return null;
        }

        Teintures.Famille famille = null;
        ItemStack premier = ItemStack.EMPTY;
        int comptes = 0;
        for (int i = 0; i < grille.size(); i++) {
            ItemStack pile = grille.getItem(i);
            if (pile.isEmpty() || pile.getItem() instanceof PoudreDeCoquillage) {
                continue;
            }

            // Dyes were not counted in autres but are still visited here. A dye either gets no
            // family or pushes comptes above autres, so any dye makes the recipe fail.
            Teintures.Famille courante = familleDe(pile.getItem());
            if (courante == null || famille != null && courante != famille) {
                return null;
            }
            famille = courante;
            // The first matching stack is kept so that its components carry over to the output.
            if (premier.isEmpty()) {
                premier = pile;
            }
            comptes++;
        }

        if (famille == null || comptes != autres) {
            return null;
        }

        // Bannières et boîtes de shulker ne se teignent qu'une à la fois.
        if ((famille == Teintures.Famille.BANNIERE || famille == Teintures.Famille.SHULKER)
                && comptes != 1) {
            return null;
        }
        // This copies the first stack's data onto the set's item for that family, with one output
        // per input. For example, powder plus three wools of any colour gives three wools of the
        // powder's set.
        return premier.transmuteCopy(jeu.objet(famille), comptes);
    }

    /**
     * Famille d'un objet : celle de nos jeux d'abord, sinon celle déduite du nom d'un objet
     * vanilla.
     */
    @Nullable
    private static Teintures.Famille familleDe(Item item) {
        // Items from our own sets take priority over the name-based rules below.
        Teintures.Famille notre = Teintures.famille(item);
        if (notre != null) {
            return notre;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Only vanilla items are matched by name. Other namespaces and air return null.
        if (item == Items.AIR || !"minecraft".equals(id.getNamespace())) {
            return null;
        }

        String chemin = id.getPath();

        // Undyed bases have no colour prefix, so they are matched by their exact path first.
        if (chemin.equals("glass")) return Teintures.Famille.VERRE;
        if (chemin.equals("glass_pane")) return Teintures.Famille.VITRE;
        if (chemin.equals("terracotta")) return Teintures.Famille.TERRE;
        if (chemin.equals("candle")) return Teintures.Famille.BOUGIE;

        if (chemin.endsWith("_wool")) return Teintures.Famille.LAINE;
        if (chemin.endsWith("_carpet")) return Teintures.Famille.TAPIS;
        if (chemin.endsWith("_bed")) return Teintures.Famille.LIT;
        // Glazed terracotta must come before the plain "_terracotta" test, because its path also
        // ends with that suffix and would otherwise be classed as plain terracotta.
        if (chemin.endsWith("_glazed_terracotta")) return Teintures.Famille.EMAIL;
        if (chemin.endsWith("_terracotta")) return Teintures.Famille.TERRE;
        if (chemin.endsWith("_concrete_powder")) return Teintures.Famille.POUDRE_BETON;
        if (chemin.endsWith("_concrete")) return Teintures.Famille.BETON;
        if (chemin.endsWith("_stained_glass_pane")) return Teintures.Famille.VITRE;
        if (chemin.endsWith("_stained_glass")) return Teintures.Famille.VERRE;
        if (chemin.endsWith("_candle")) return Teintures.Famille.BOUGIE;
        // This matches both the undyed box and every coloured variant.
        if (chemin.equals("shulker_box") || chemin.endsWith("_shulker_box")) return Teintures.Famille.SHULKER;
        if (chemin.endsWith("_banner")) return Teintures.Famille.BANNIERE;
        return null;
    }
}
