package com.fentetia.karman.client.compagnon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.fentetia.karman.compagnon.RenardDeNimbe;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Le rendu du Renard de Nimbe : son modèle, son pelage choisi dans textures/entity/renard_de_nimbe/,
 * ses lueurs qui percent le noir, et la Prise — l'objet que la bête porte entre les crocs,
 * affiché au bout du museau.
 */
public class RenardDeNimbeRenderer extends MobRenderer<RenardDeNimbe, RenardDeNimbeModel> {

    public RenardDeNimbeRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new RenardDeNimbeModel(contexte.bakeLayer(RenardDeNimbeModel.LAYER)), 0.4F);
        // Les lueurs : à travers RenderType.eyes, elles brillent dans le noir.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                // Only a default. render() picks the glow that matches the coat.
                return RenderType.eyes(RenardDeNimbeModel.LUEURS[0]);
            }

            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int lumiere,
                               RenardDeNimbe renard, float pas, float amplitude, float partiel,
                               float age, float yaw, float pitch) {
                // La lueur qui va avec le pelage, rendue en pleine lumière.
                int index = Math.floorMod(renard.pelage(), RenardDeNimbeModel.LUEURS.length);
                VertexConsumer consumer = buffer.getBuffer(RenderType.eyes(RenardDeNimbeModel.LUEURS[index]));
                // A fixed packed light value, not the incoming light, so the glow stays bright at
                // night.
                getParentModel().renderToBuffer(pose, consumer, 15728640, OverlayTexture.NO_OVERLAY);
            }
        });
        // La Prise : l'objet entre les crocs.
        addLayer(new Prise(this, contexte.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(RenardDeNimbe renard) {
        return RenardDeNimbeModel.TEXTURES[Math.floorMod(renard.pelage(), RenardDeNimbeModel.TEXTURES.length)];
    }

    @Override
    protected void scale(RenardDeNimbe renard, PoseStack pose, float partiel) {
        if (renard.isBaby()) {
            pose.scale(0.5F, 0.5F, 0.5F);
        }
        // Set on every frame so that the shadow changes when the cub grows up.
        shadowRadius = renard.isBaby() ? 0.2F : 0.4F;
    }

    /** L'objet porté entre les crocs, réduit aux trois quarts. */
    private static final class Prise extends RenderLayer<RenardDeNimbe, RenardDeNimbeModel> {

        private final ItemInHandRenderer mains;

        private Prise(RenderLayerParent<RenardDeNimbe, RenardDeNimbeModel> parent,
                      ItemInHandRenderer mains) {
            super(parent);
            this.mains = mains;
        }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffer, int lumiere,
                           RenardDeNimbe renard, float pas, float amplitude, float partiel,
                           float age, float yaw, float pitch) {
            ItemStack prise = renard.prise();
            if (prise.isEmpty()) {
                return;
            }
            // Push and pop wrap all the transforms, so the layers that come after start again from
            // the body's pose.
            pose.pushPose();
            // Must run after setupAnim for the same frame, so that the head's pose already
            // includes the tilt and the rotation.
            getParentModel().versLaGueule(pose);
            // Couché à plat entre les crocs.
            pose.mulPose(Axis.XP.rotationDegrees(90.0F));
            pose.scale(0.75F, 0.75F, 0.75F);
            mains.renderItem(renard, prise, ItemDisplayContext.GROUND, false, pose, buffer, lumiere);
            pose.popPose();
        }
    }
}
