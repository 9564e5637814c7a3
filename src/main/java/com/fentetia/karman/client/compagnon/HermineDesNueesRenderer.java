/*
 * Draws the hermine entity with its model, picks a coat texture for each entity, and shrinks
 * babies to half size with a smaller shadow.
 */
package com.fentetia.karman.client.compagnon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.compagnon.HermineDesNuees;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class HermineDesNueesRenderer extends MobRenderer<HermineDesNuees, HermineDesNueesModel> {

    public HermineDesNueesRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new HermineDesNueesModel(contexte.bakeLayer(HermineDesNueesModel.LAYER)), 0.25F);
    }

    /**
     * With six textures, a pelage of 7 gives index 1 (cendre), and -1 gives index 5 (aurore).
     */
    @Override
    public ResourceLocation getTextureLocation(HermineDesNuees hermine) {
        // floorMod garde l'indice du pelage dans le tableau des textures
        return HermineDesNueesModel.TEXTURES[Math.floorMod(hermine.pelage(), HermineDesNueesModel.TEXTURES.length)];
    }

    @Override
    protected void scale(HermineDesNuees hermine, PoseStack pose, float partiel) {
        if (hermine.isBaby()) {
            pose.scale(0.5F, 0.5F, 0.5F);
        }
        // The shadow radius is set on every call for both cases, because the field keeps its last
        // value between entities drawn by this renderer.
        this.shadowRadius = hermine.isBaby() ? 0.12F : 0.25F;
    }
}
