package com.fentetia.karman.client.compagnon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.compagnon.LoupDeBrume;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Le rendu du Loup de Brume : son modèle, sa robe choisie dans textures/entity/loup_de_brume/
 * d'après son pelage, et ses lueurs qui percent la nuit.
 */
public class LoupDeBrumeRenderer extends MobRenderer<LoupDeBrume, LoupDeBrumeModel> {

    /**
     * 0.55 is the adult shadow radius; scale() sets it again on every frame.
     */
    public LoupDeBrumeRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new LoupDeBrumeModel(contexte.bakeLayer(LoupDeBrumeModel.LAYER)), 0.55F);
        // Les lueurs : à travers RenderType.eyes, elles brillent dans le noir.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                // Only a default for the layer. render() below picks the glow that matches the
                // coat, frame by frame.
                return RenderType.eyes(LoupDeBrumeModel.LUEURS[0]);
            }

            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int lumiere,
                               LoupDeBrume loup, float pas, float amplitude, float partiel,
                               float age, float yaw, float pitch) {
                // La lueur qui va avec le pelage, rendue en pleine lumière.
                int index = Math.floorMod(loup.pelage(), LoupDeBrumeModel.LUEURS.length);
                VertexConsumer consumer = buffer.getBuffer(RenderType.eyes(LoupDeBrumeModel.LUEURS[index]));
                // A fixed packed light value replaces the incoming light, so the glow does not
                // darken with the world.
                getParentModel().renderToBuffer(pose, consumer, 15728640, OverlayTexture.NO_OVERLAY);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(LoupDeBrume loup) {
        // Same wrap as for the glows, so a coat value outside 0..6 still lands on a texture.
        return LoupDeBrumeModel.TEXTURES[Math.floorMod(loup.pelage(), LoupDeBrumeModel.TEXTURES.length)];
    }

    @Override
    protected void scale(LoupDeBrume loup, PoseStack pose, float partiel) {
        if (loup.isBaby()) {
            pose.scale(0.5F, 0.5F, 0.5F);
        }
        // Set here, not just in the constructor, so the shadow follows the wolf when it grows up.
        shadowRadius = loup.isBaby() ? 0.3F : 0.55F;
    }
}
