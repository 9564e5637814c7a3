/*
 * Draws the alcyon with its model scaled up 1.45 times, using a translucent base texture plus an
 * emissive eyes layer for the glow texture. It also tilts the whole body to follow its pitch and
 * rolls it into turns.
 */
package com.fentetia.karman.client.poisson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.fentetia.karman.poisson.AlcyonDesNues;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class AlcyonDesNuesRenderer extends MobRenderer<AlcyonDesNues, HierarchicalModel<AlcyonDesNues>> {

    public AlcyonDesNuesRenderer(EntityRendererProvider.Context contexte) {
        // 0.7 is the shadow radius passed to MobRenderer.
        super(contexte, new AlcyonDesNuesModel(contexte.bakeLayer(AlcyonDesNuesModel.LAYER)), 0.7f);
        this.addLayer(new EyesLayer<AlcyonDesNues, HierarchicalModel<AlcyonDesNues>>(this) {
            @Override
            public RenderType renderType() {
                return RenderType.eyes(AlcyonDesNuesModel.LUEUR);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(AlcyonDesNues entite) {
        return AlcyonDesNuesModel.TEXTURE;
    }

    @Override
    protected RenderType getRenderType(AlcyonDesNues entite, boolean visible, boolean semiTransparent, boolean glowing) {
        // The translucent type is returned whatever the visible, semi-transparent and glowing
        // flags say.
        return RenderType.entityTranslucent(AlcyonDesNuesModel.TEXTURE);
    }

    @Override
    protected void scale(AlcyonDesNues entite, PoseStack pose, float partial) {
        pose.scale(1.45f, 1.45f, 1.45f);
    }

    /**
     * Rend le vol tridimensionnel : inclinaison de tangage au piqué/montée et
     * roulis dans les virages, appliqués autour du milieu de la hauteur du
     * corps.
     */
    @Override
    protected void setupRotations(AlcyonDesNues entite, PoseStack pose, float oscillation,
                                   float yawCorps, float partial, float echelle) {
        super.setupRotations(entite, pose, oscillation, yawCorps, partial, echelle);
        // Rotating around half the bounding-box height, by translating, rotating and translating
        // back, keeps the body turning about its middle instead of its feet.
        float hauteur = entite.getBbHeight() * 0.5f;
        float tangage = Mth.lerp(partial, entite.xRotO, entite.getXRot());
        // Roll comes from the yaw change since the last tick, wrapped to ±180°, times 4 and
        // clamped to ±28°; a 5° turn gives 20°, while a 10° turn would give 40° and is cut to 28°.
        float roulis = Mth.wrapDegrees(entite.getYRot() - entite.yRotO);

        pose.translate(0f, hauteur, 0f);
        pose.mulPose(Axis.XP.rotationDegrees(-tangage));
        pose.mulPose(Axis.ZP.rotationDegrees(Mth.clamp(roulis * 4f, -28f, 28f)));
        pose.translate(0f, -hauteur, 0f);
    }
}
