/*
 * Draws the entity with MeduseDeVapeurModel and its main texture, with a 0.3 shadow radius. It
 * adds an eyes-type layer drawing the second texture on top, and keeps the body's block light from
 * falling below 10.
 */
package com.fentetia.karman.client.meduse;

import com.fentetia.karman.poisson.MeduseDeVapeur;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class MeduseDeVapeurRenderer extends MobRenderer<MeduseDeVapeur, MeduseDeVapeurModel> {
    public MeduseDeVapeurRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new MeduseDeVapeurModel(contexte.bakeLayer(MeduseDeVapeurModel.LAYER)), 0.3f);
        // RenderType.eyes draws the LUEUR texture as an overlay that ignores scene lighting.
        addLayer(new EyesLayer<MeduseDeVapeur, MeduseDeVapeurModel>(this) {
            @Override
            public RenderType renderType() {
                return RenderType.eyes(MeduseDeVapeurModel.LUEUR);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(MeduseDeVapeur meduse) {
        return MeduseDeVapeurModel.TEXTURE;
    }

    @Override
    protected int getBlockLightLevel(MeduseDeVapeur meduse, BlockPos pos) {
        // Clamps block light from below. For example, a light of 3 renders as 10, while 14 stays
        // 14.
        return Math.max(10, super.getBlockLightLevel(meduse, pos));
    }
}
