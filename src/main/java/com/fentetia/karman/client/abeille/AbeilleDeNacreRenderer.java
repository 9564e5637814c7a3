/*
 * Picks one of four textures for this bee, and the inherited bee renderer does everything else.
 * Anger is tested first, and nectar then chooses the pollen variant within each branch.
 */
package com.fentetia.karman.client.abeille;

import com.fentetia.karman.KarmanModule;

import net.minecraft.client.renderer.entity.BeeRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Bee;

/**
 * Choisit la texture de l'abeille de nacre selon sa colère et son nectar.
 */
public class AbeilleDeNacreRenderer extends BeeRenderer {

    /**
     * The four textures cover every combination of angry and carrying nectar, so each bee state
     * maps to exactly one file.
     */
    private static final ResourceLocation CALME = KarmanModule.id("textures/entity/abeille_de_nacre/abeille.png");
    private static final ResourceLocation FACHEE = KarmanModule.id("textures/entity/abeille_de_nacre/abeille_fachee.png");
    private static final ResourceLocation POLLEN = KarmanModule.id("textures/entity/abeille_de_nacre/abeille_pollen.png");
    private static final ResourceLocation FACHEE_POLLEN = KarmanModule.id("textures/entity/abeille_de_nacre/abeille_fachee_pollen.png");

    public AbeilleDeNacreRenderer(EntityRendererProvider.Context contexte) {
        super(contexte);
    }

    @Override
    public ResourceLocation getTextureLocation(Bee abeille) {
        // Anger takes priority over nectar: an angry bee that carries nectar gets FACHEE_POLLEN,
        // never plain POLLEN.
        if (abeille.isAngry()) {
            return abeille.hasNectar() ? FACHEE_POLLEN : FACHEE;
        }
        return abeille.hasNectar() ? POLLEN : CALME;
    }
}
