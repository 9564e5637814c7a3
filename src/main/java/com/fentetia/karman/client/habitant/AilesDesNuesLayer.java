/*
 * Draws fixed wings on each HabitantDesNues, as a layer of its player-shaped body. Each frame it
 * copies the body's shared model state onto the wings and sets their pose. It then paints them
 * with a cutout texture that keeps back faces. The shift and draw sit between pushPose and
 * popPose, so the parent's pose is left unchanged.
 */
package com.fentetia.karman.client.habitant;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.habitant.HabitantDesNues;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class AilesDesNuesLayer extends RenderLayer<HabitantDesNues, CorpsDeJoueur<HabitantDesNues>> {

    private final AilesDesNuesModel<HabitantDesNues> ailes;

    public AilesDesNuesLayer(RenderLayerParent<HabitantDesNues, CorpsDeJoueur<HabitantDesNues>> parent, AilesDesNuesModel<HabitantDesNues> ailes) {
        super(parent);
        this.ailes = ailes;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int lumiere, HabitantDesNues habitant, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        pose.pushPose();
        // A small shift along z, applied only inside this push/pop pair.
        pose.translate(0.0F, 0.0F, 0.06F);
        // This copies the parent's attack, riding and young flags, so the wings get the same baby
        // scaling as the body.
        getParentModel().copyPropertiesTo(ailes);
        ailes.setupAnim(habitant, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(AilesDesNuesModel.TEXTURE));
        ailes.renderToBuffer(pose, consumer, lumiere, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
