/*
 * Draws the ocelot with its baked model and a glow layer on top, picks the texture by variant, and
 * sizes the model and shadow by age.
 */
package com.fentetia.karman.client.ocelot;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.ocelot.OcelotDesNues;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class OcelotDesNuesRenderer extends MobRenderer<OcelotDesNues, OcelotDesNuesModel>
{
	public OcelotDesNuesRenderer(EntityRendererProvider.Context contexte)
	{
		super(contexte, new OcelotDesNuesModel(contexte.bakeLayer(OcelotDesNuesModel.LAYER)), 0.7F);
		this.addLayer(new YeuxDOcelot(this));
	}

	@Override
	public ResourceLocation getTextureLocation(OcelotDesNues entity)
	{
		// floorMod keeps any variant, even negative, in range: with four textures, variant 5 gives
		// index 1 and variant -1 gives index 3.
		return OcelotDesNuesModel.TEXTURES[Math.floorMod(entity.variante(), OcelotDesNuesModel.TEXTURES.length)];
	}

	@Override
	protected void scale(OcelotDesNues entity, PoseStack pose, float partialTick)
	{
		// Adulte ×1.7 ; jeune ×0.85.
		float echelle = entity.isBaby() ? 0.85F : 1.7F;
		pose.scale(echelle, echelle, echelle);
		// Ombre plus petite pour les jeunes.
		this.shadowRadius = entity.isBaby() ? 0.4F : 0.7F;
	}
}
