/*
 * Draws the entity with ChrysomallosModel baked from its layer and its single fixed texture.
 * Before each draw, the whole model is enlarged by 1.55 on every axis.
 */
package com.fentetia.karman.client.chrysomallos;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.chrysomallos.Chrysomallos;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Rendu du chrysomallos, agrandi d'un facteur 1,55. */
public class ChrysomallosRenderer
        extends MobRenderer<Chrysomallos, ChrysomallosModel> {

    public ChrysomallosRenderer(EntityRendererProvider.Context contexte) {
        // The shadow radius of 0.85 is set here directly and is not affected by the scale below.
        super(contexte, new ChrysomallosModel(contexte.bakeLayer(ChrysomallosModel.LAYER)), 0.85F);
    }

    @Override
    public ResourceLocation getTextureLocation(Chrysomallos entite) {
        return ChrysomallosModel.TEXTURE;
    }

    @Override
    protected void scale(Chrysomallos entite, PoseStack pose, float partiel) {
        // Uniform scaling keeps the model's proportions while enlarging it.
        pose.scale(1.55F, 1.55F, 1.55F);
    }
}
