/*
 * Adds a player render layer that draws a hermine on each shoulder, read from the player's
 * shoulder-entity tags. ajouter attaches one instance to each player renderer the event provides.
 * Each frame, render calls rendre for the left shoulder and then the right. Both calls share one
 * baked HermineDesNueesModel, and poseSurLEpaule resets it before each draw.
 */
package com.fentetia.karman.client.compagnon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Rend l'hermine posée sur l'épaule d'un joueur, d'après les données
 * d'épaule gauche et droite du joueur.
 */
public class HermineSurLEpaule extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * A single model instance, reused for both shoulders and every player drawn by this layer.
     */
    private final HermineDesNueesModel modele;

    public HermineSurLEpaule(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet modeles) {
        super(parent);
        this.modele = new HermineDesNueesModel(modeles.bakeLayer(HermineDesNueesModel.LAYER));
    }

    /** S'installe sur chaque rendu de joueur, alex comme le standard. */
    public static void ajouter(EntityRenderersEvent.AddLayers event) {
        // Visits every skin model the event offers and skips any renderer that is not a
        // PlayerRenderer.
        for (PlayerSkin.Model peau : event.getSkins()) {
            if (event.getSkin(peau) instanceof PlayerRenderer rendu) {
                rendu.addLayer(new HermineSurLEpaule(rendu, event.getEntityModels()));
            }
        }
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int lumiere, AbstractClientPlayer joueur,
                       float pas, float amplitude, float partiel, float age, float yaw, float pitch) {
        // Each shoulder is checked on its own, so one shoulder can show a hermine while the other
        // shows nothing.
        rendre(pose, buffer, lumiere, joueur, age, true);
        rendre(pose, buffer, lumiere, joueur, age, false);
    }

    /**
     * Chaque épaule lit son propre nœud ; rien n'est rendu si l'entité
     * posée n'est pas une hermine.
     */
    private void rendre(PoseStack pose, MultiBufferSource buffer, int lumiere, AbstractClientPlayer joueur,
                        float age, boolean gauche) {
        CompoundTag tag = gauche ? joueur.getShoulderEntityLeft() : joueur.getShoulderEntityRight();
        // A shoulder is drawn only when its tag's id string equals the registered hermine type id.
        if (!CompagnonsDesNuees.HERMINE.getId().toString().equals(tag.getString("id"))) return;

        // The push/pop pair stops this shoulder's translation from leaking into the other
        // shoulder's draw and into later layers.
        pose.pushPose();
        // Moves 0.4 to the shoulder's side, and lifts 0.2 less when the player is crouching (-1.3
        // instead of -1.5).
        pose.translate(gauche ? 0.4F : -0.4F, joueur.isCrouching() ? -1.3F : -1.5F, 0.0F);

        // The right shoulder runs 37 age units ahead, so the two hermines do not bob in step.
        this.modele.poseSurLEpaule(age + (gauche ? 0.0F : 37.0F));
        // Uses the same floorMod wrapping as the entity renderer, so any integer stored under
        // Pelage lands inside TEXTURES.
        int pelage = Math.floorMod(tag.getInt("Pelage"), HermineDesNueesModel.TEXTURES.length);
        VertexConsumer consumer = buffer.getBuffer(this.modele.renderType(HermineDesNueesModel.TEXTURES[pelage]));
        this.modele.renderToBuffer(pose, consumer, lumiere, OverlayTexture.NO_OVERLAY);

        pose.popPose();
    }
}
