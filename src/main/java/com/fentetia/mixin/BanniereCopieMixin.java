/*
 * Intercepts the banner-copy recipe's match check at its start and decides the result itself
 * whenever a BanniereDeCoquillage banner appears in the grid. One pass over the slots tracks
 * whether any shell banner or vanilla banner was seen, the first shell banner's item, and whether
 * a patterned and a blank shell banner were found. Any broken rule returns false at once. If no
 * shell banner is seen, no value is set and vanilla matching runs unchanged.
 */
package com.fentetia.mixin;

import com.fentetia.karman.teinture.BanniereDeCoquillage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BannerDuplicateRecipe;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  DUPLICATION DES BANNIÈRES DE COQUILLAGE
 *
 *  Dès qu'une bannière de coquillage est dans la grille, la recette exige :
 *  aucune bannière vanilla mêlée, une seule et même teinte, au plus 6 motifs,
 *  et exactement une bannière à motifs plus une bannière vierge.
 *  Sans bannière de coquillage, la vanilla décide seule.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(BannerDuplicateRecipe.class)
public class BanniereCopieMixin {

    /**
     * Because the injection is at HEAD and cancellable, setting a return value skips vanilla's
     * matches; returning without one lets vanilla decide.
     */
    @Inject(method = "matches", at = @At("HEAD"), cancellable = true)
    private void fentetia$memeTeinte(CraftingInput grille, Level niveau,
                                   CallbackInfoReturnable<Boolean> retour) {
        Item teinte = null;
        boolean notre = false, vanilla = false;
        boolean avecMotif = false, sansMotif = false;
        for (int i = 0; i < grille.size(); i++) {
            ItemStack pile = grille.getItem(i);
            if (pile.isEmpty()) continue;
            if (!(pile.getItem() instanceof BannerItem banniere)) {
                // A non-banner item fails the match only after a shell banner has been seen; if it
                // comes first, vanilla keeps the decision.
                if (notre) retour.setReturnValue(false);
                return;
            }
            if (banniere.getBlock() instanceof BanniereDeCoquillage) notre = true;
            else vanilla = true;
            // Mixing is refused in either order, shell then vanilla or vanilla then shell.
            if (notre && vanilla) { retour.setReturnValue(false); return; }
            if (notre) {
                // Each colour is its own banner item, so item identity stands for the dye; the
                // first shell banner fixes it.
                if (teinte != null && pile.getItem() != teinte) {
                    retour.setReturnValue(false); return;
                }
                teinte = pile.getItem();
                // A banner with no pattern component counts as zero layers.
                int motifs = pile.getOrDefault(DataComponents.BANNER_PATTERNS,
                        BannerPatternLayers.EMPTY).layers().size();
                if (motifs > 6) { retour.setReturnValue(false); return; }
                if (motifs > 0) {
                    // For example, two patterned banners plus a blank one fail as soon as the
                    // second patterned banner is reached.
                    if (avecMotif) { retour.setReturnValue(false); return; }
                    avecMotif = true;
                } else {
                    if (sansMotif) { retour.setReturnValue(false); return; }
                    sansMotif = true;
                }
            }
        }
        // One patterned and one blank shell banner gives true; a lone patterned banner gives
        // false.
        if (notre) retour.setReturnValue(avecMotif && sansMotif);
    }
}
