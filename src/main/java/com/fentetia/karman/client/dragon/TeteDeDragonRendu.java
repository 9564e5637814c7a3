package com.fentetia.karman.client.dragon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.fentetia.karman.dragon.TeteDeDragonBlock;
import com.fentetia.karman.dragon.TeteDeDragonBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le rendu de la tête de dragon posée en bloc : deux passes sur le même modèle —
 * la texture des écailles, puis la texture de lueur.
 *
 * <p>{@link #dessiner} est statique pour être partagé avec {@link TetePortee}.
 */
public class TeteDeDragonRendu implements BlockEntityRenderer<TeteDeDragonBlockEntity> {

    /**
     * Each renderer owns its own baked model, because animerTrophee mutates poses before drawing.
     */
    private final DragonDesNuesModel modele;

    public TeteDeDragonRendu(BlockEntityRendererProvider.Context contexte) {
        this.modele = new DragonDesNuesModel(contexte.getModelSet().bakeLayer(DragonDesNuesModel.LAYER));
    }

    /**
     * Le tracé commun à toutes les têtes. L'appelant a déjà placé le modèle dans
     * {@code pose} ; ici on l'anime puis on le peint.
     */
    public static void dessiner(
            DragonDesNuesModel modele,
            PoseStack pose,
            MultiBufferSource tampons,
            int lumiere,
            float age,
            float vie
    ) {
        // Animation must precede both passes so scales and glow stay aligned.
        modele.animerTrophee(age, vie);
        // Les écailles, sans élimination des faces arrière.
        VertexConsumer corps = tampons.getBuffer(RenderType.entityCutoutNoCull(DragonDesNuesModel.TEXTURE));
        // The glow pass reuses the same pose and animated parts; changing the model between the
        // two calls would misalign them.
        modele.renderToBuffer(pose, corps, lumiere, OverlayTexture.NO_OVERLAY);
        // La lueur, peinte comme des yeux : elle ignore l'obscurité.
        VertexConsumer yeux = tampons.getBuffer(RenderType.eyes(DragonDesNuesModel.LUEUR));
        modele.renderToBuffer(pose, yeux, lumiere, OverlayTexture.NO_OVERLAY);
    }

    @Override
    public void render(TeteDeDragonBlockEntity tete, float partiel, PoseStack pose, MultiBufferSource tampons, int lumiere, int overlay) {
        BlockState etat = tete.getBlockState();
        Direction sens = etat.getValue(TeteDeDragonBlock.FACING);

        pose.pushPose();
        // Centre du bloc, tourné selon l'orientation du bloc.
        pose.translate(0.5, 0.05, 0.5);
        // 180 minus the block yaw turns the model's front toward the block's FACING direction.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - sens.toYRot()));
        // Retournement du modèle d'entité, légèrement agrandi.
        pose.scale(-1.05F, -1.05F, 1.05F);
        // After the negative scale this translate is flipped, so -0.85 moves the model up within
        // the block space.
        pose.translate(0.0, -0.85, 0.0);

        // Both animation inputs use the partial tick so motion is smooth between ticks.
        dessiner(modele, pose, tampons, lumiere, tete.age(partiel), tete.ouverture(partiel));
        pose.popPose();
    }
}
