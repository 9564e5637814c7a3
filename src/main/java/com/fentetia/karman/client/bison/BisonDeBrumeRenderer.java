/*
 * Draws the bison with the model baked from BisonDeBrumeModel.LAYER and a 0.9 shadow radius. It
 * picks one of the six pelage textures from the entity's pelage value and halves a baby's whole
 * size.
 */
package com.fentetia.karman.client.bison;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.bison.BisonDeBrume;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Le bison de brume : pelage choisi d'après l'entité, et réduction de moitié
 * pour le bébé.
 */
public class BisonDeBrumeRenderer extends MobRenderer<BisonDeBrume, BisonDeBrumeModel> {

    public BisonDeBrumeRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new BisonDeBrumeModel(contexte.bakeLayer(BisonDeBrumeModel.LAYER)), 0.9F);
    }

    @Override
    public ResourceLocation getTextureLocation(BisonDeBrume bison) {
        // floorMod keeps the index between 0 and 5 for any pelage value: -1 gives 5, and 7 gives
        // 1.
        return BisonDeBrumeModel.TEXTURES[Math.floorMod(bison.pelage(), BisonDeBrumeModel.TEXTURES.length)];
    }

    @Override
    protected void scale(BisonDeBrume bison, PoseStack poses, float partial) {
        if (bison.isBaby()) {
            poses.scale(0.5F, 0.5F, 0.5F);
        }
    }
}
