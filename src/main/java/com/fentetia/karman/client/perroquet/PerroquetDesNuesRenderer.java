/*
 * Renders the parrot with its baked model and picks the base texture from the entity's variant
 * index. It adds an eyes layer that draws the glow texture at full brightness, and shrinks babies
 * to half size with a smaller shadow.
 */
package com.fentetia.karman.client.perroquet;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.perroquet.PerroquetDesNues;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/** Rendu du Perroquet des nues + couche d'yeux lumineux. */
public class PerroquetDesNuesRenderer extends MobRenderer<PerroquetDesNues, PerroquetDesNuesModel> {

    public PerroquetDesNuesRenderer(EntityRendererProvider.Context contexte) {
        // The adult shadow radius is 0.4, matching the value scale restores.
        super(contexte, new PerroquetDesNuesModel(contexte.bakeLayer(PerroquetDesNuesModel.LAYER)), 0.4F);
        addLayer(new EyesLayer<PerroquetDesNues, PerroquetDesNuesModel>(this) {
            @Override
            public RenderType renderType() {
                return RenderType.eyes(PerroquetDesNuesModel.LUEUR);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(PerroquetDesNues entite) {
        // variante() must be within 0..4, the range of the texture array.
        return PerroquetDesNuesModel.TEXTURES[entite.variante()];
    }

    @Override
    protected void scale(PerroquetDesNues entite, PoseStack pose, float partiel) {
        if (entite.isBaby()) {
            pose.scale(0.5F, 0.5F, 0.5F);
        }
        // The radius is reassigned on every call, so the shadow follows the baby state as it
        // changes.
        this.shadowRadius = entite.isBaby() ? 0.2F : 0.4F;
    }
}
