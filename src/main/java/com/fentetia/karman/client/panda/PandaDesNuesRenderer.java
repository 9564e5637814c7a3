/*
 * Draws PandaDesNues with PandaDesNuesModel. It picks the fur texture from the entity's variant,
 * adds a glow layer that uses the matching glow texture, and scales both the model and the shadow
 * depending on whether the entity is a baby.
 */
package com.fentetia.karman.client.panda;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.panda.PandaDesNues;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PandaDesNuesRenderer extends MobRenderer<PandaDesNues, PandaDesNuesModel> {

    public PandaDesNuesRenderer(EntityRendererProvider.Context contexte) {
        // The shadow radius given here is replaced in scale on every frame.
        super(contexte, new PandaDesNuesModel(contexte.bakeLayer(PandaDesNuesModel.LAYER)), 1.0F);
        addLayer(new EyesLayer<PandaDesNues, PandaDesNuesModel>(this) {
            @Override
            public RenderType renderType() {
                // The render override below chooses its own render type by variant, so this fixed
                // first texture does not decide which glow texture the layer draws.
                return RenderType.eyes(PandaDesNuesModel.LUEURS[0]);
            }

            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int lumiere, PandaDesNues entite,
                               float pas, float amplitude, float partiel, float age, float yaw, float pitch) {
                // floorMod keeps the index in range even for a negative variant; for example, -1
                // becomes 6 with seven textures.
                int index = Math.floorMod(entite.variante(), PandaDesNuesModel.LUEURS.length);
                VertexConsumer consumer = buffer.getBuffer(RenderType.eyes(PandaDesNuesModel.LUEURS[index]));
                // The packed light value is passed directly, ignoring the lumiere argument, so the
                // glow does not depend on world light.
                getParentModel().renderToBuffer(pose, consumer, 0xF00000, OverlayTexture.NO_OVERLAY);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(PandaDesNues entite) {
        // The index is wrapped the same way as the glow textures, so the fur and glow for one
        // entity share an index.
        return PandaDesNuesModel.TEXTURES[Math.floorMod(entite.variante(), PandaDesNuesModel.TEXTURES.length)];
    }

    @Override
    protected void scale(PandaDesNues entite, PoseStack pose, float partiel) {
        // Le bébé fait la moitié de la taille adulte.
        float taille = entite.isBaby() ? 0.725F : 1.45F;
        pose.scale(taille, taille, taille);
        // The shadow radius is halved for babies, matching the halved body scale.
        shadowRadius = entite.isBaby() ? 0.5F : 1.0F;
    }
}
