package com.fentetia.karman.client.ocelot;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.ocelot.OcelotDesNues;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

// Calque de lueur : rend le modèle de l'ocelot avec la texture émissive
// de sa variante, en pleine lumière.
final class YeuxDOcelot extends EyesLayer<OcelotDesNues, OcelotDesNuesModel>
{
	/**
	 * The parent's model is reused, so the glow follows the pose that setupAnim has already
	 * applied for this frame.
	 */
	YeuxDOcelot(RenderLayerParent<OcelotDesNues, OcelotDesNuesModel> parent)
	{
		super(parent);
	}

	/**
	 * This default is only the eyes type for variant 0. The render override below does not call
	 * it.
	 */
	@Override
	public RenderType renderType()
	{
		// Texture par défaut ; render() choisit celle de la variante.
		return RenderType.eyes(OcelotDesNuesModel.LUEURS[0]);
	}

	@Override
	public void render(PoseStack pose, MultiBufferSource buffers, int packedLight, OcelotDesNues entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch)
	{
		// La lueur suit la variante de l'entité.
		int index = Math.floorMod(entity.variante(), OcelotDesNuesModel.LUEURS.length);
		// This uses the same floorMod as the base texture, so the glow always matches the skin on
		// any variant value.
		VertexConsumer consumer = buffers.getBuffer(RenderType.eyes(OcelotDesNuesModel.LUEURS[index]));
		// A fixed packed-light value is used instead of packedLight, so the glow does not depend
		// on the world light at the entity.
		this.getParentModel().renderToBuffer(pose, consumer, 15728640, OverlayTexture.NO_OVERLAY);
	}
}
