/*
 * Draws the dragon head on a player whose head slot holds a TeteDeDragonItem, as an extra layer
 * added to every player renderer. The pose is hooked to the player model's head part, so the head
 * follows the player's yaw and pitch. Drawing and animation are left to
 * TeteDeDragonRendu.dessiner, which gets an animation amount taken from horizontal speed.
 */
package com.fentetia.karman.client.dragon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.fentetia.karman.dragon.TeteDeDragonItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * La tête de dragon portée par un joueur : elle suit la tête du joueur et s'anime
 * selon sa vitesse, à plein quand il vole.
 */
public class TetePortee extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Baked once per layer, so each player renderer that gets this layer holds its own copy of the
     * dragon model.
     */
    private final DragonDesNuesModel modele;

    public TetePortee(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet modeles) {
        super(parent);
        this.modele = new DragonDesNuesModel(modeles.bakeLayer(DragonDesNuesModel.LAYER));
    }

    /** Ajoute cette couche à chaque rendu de joueur. */
    public static void ajouter(EntityRenderersEvent.AddLayers event) {
        // Each skin model has its own renderer, so looping over all of them puts the layer on both
        // wide and slim players; only renderers that are a PlayerRenderer get it.
        for (PlayerSkin.Model peau : event.getSkins()) {
            if (event.getSkin(peau) instanceof PlayerRenderer rendu) {
                rendu.addLayer(new TetePortee(rendu, event.getEntityModels()));
            }
        }
    }

    @Override
    public void render(
            PoseStack pose,
            MultiBufferSource tampons,
            int lumiere,
            AbstractClientPlayer joueur,
            float pas,
            float amplitude,
            float partiel,
            float age,
            float yaw,
            float pitch) {
        // This returns before pushPose, so nothing is pushed when the head slot holds anything
        // else.
        if (!(joueur.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof TeteDeDragonItem)) return;

        Vec3 elan = joueur.getDeltaMovement();
        // Vertical motion is ignored; for example a horizontal speed of 0.09 gives 0.5, and any
        // speed of 0.18 or more gives 1.
        float vie = Mth.clamp((float) (Math.sqrt(elan.x * elan.x + elan.z * elan.z) / 0.18), 0.0F, 1.0F);
        if (joueur.isFallFlying() || joueur.getAbilities().flying) vie = 1.0F;

        pose.pushPose();
        // Applies the head part's pivot and rotation, so everything after this is drawn in the
        // player's head space.
        getParentModel().head.translateAndRotate(pose);
        // Together with the next scale and the 180° turn around Y, this leaves a uniform 0.95
        // scale: the signs (0.95, -0.95, -0.95) times (-1, -1, 1) give (-0.95, 0.95, -0.95), and
        // the turn negates x and z again.
        pose.scale(0.95F, -0.95F, -0.95F);
        pose.scale(-1.0F, -1.0F, 1.0F);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));
        pose.translate(0.0, -1.02, -0.34);
        // The model is now placed in the pose, which dessiner requires.
        TeteDeDragonRendu.dessiner(modele, pose, tampons, lumiere, age, vie);
        pose.popPose();
    }
}
