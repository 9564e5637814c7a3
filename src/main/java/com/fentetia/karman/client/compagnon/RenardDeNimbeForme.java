/*
 * Builds the Renard de Nimbe mesh as the LayerDefinition that RenardDeNimbeModel.createBodyLayer
 * returns; its constructor then looks up each part by the names given here. The head and the
 * three-bone tail hang off the body and follow its pose, while the four legs hang off the root, so
 * the sitting pose in setupAnim moves them on their own.
 */
package com.fentetia.karman.client.compagnon;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * La FORME du modèle du Renard de Nimbe — son ossature, ses os, le cadre où pose chaque os.
 *
 * Ce fichier ne contient que ça : l'animation reste dans RenardDeNimbeModel (setupAnim).
 * Deux oreilles, quatre pattes, et une longue queue en panache.
 *
 * Texture 256x256.
 */
final class RenardDeNimbeForme {

    /**
     * Passed as both texture scale arguments of every addBox, so each box's UV size is a quarter
     * of its geometric size.
     */
    private static final float GRAIN = 0.25F;

    private RenardDeNimbeForme() {
    }

    /**
     * The part names must match the getChild strings in RenardDeNimbeModel, or its constructor
     * fails to find them.
     */
    static LayerDefinition creer() {
        var maille = new MeshDefinition();
        var racine = maille.getRoot();

        // The body's pivot sits at y 17.5, so the head and tail offsets below are relative to that
        // point.
        var corps = racine.addOrReplaceChild("corps", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2.75F, -2.5F, -5.0F, 5.5F, 5.0F, 10.0F, new CubeDeformation(0.0F), GRAIN, GRAIN)
                        .texOffs(51, 21).addBox(-2.25F, -1.25F, -6.25F, 4.5F, 4.75F, 2.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0F, 17.5F, 0.0F, 0.0F, 0.0F, 0.0F));

        var tete = corps.addOrReplaceChild("tete", CubeListBuilder.create()
                        .texOffs(31, 11).addBox(-3.0F, -3.0F, -3.75F, 6.0F, 4.75F, 4.5F, new CubeDeformation(0.0F), GRAIN, GRAIN)
                        .texOffs(52, 0).addBox(-1.25F, -0.25F, -6.75F, 2.5F, 2.0F, 3.0F, new CubeDeformation(0.0F), GRAIN, GRAIN)
                        .texOffs(31, 21).addBox(-3.75F, -0.5F, -2.5F, 7.5F, 2.5F, 2.25F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0F, -2.0F, -5.5F, 0.0F, 0.0F, 0.0F));
        // The ears pivot on the head's top, tilted outward by 0.2 on z; setupAnim adds its twitch
        // onto this rest angle.
        tete.addOrReplaceChild("oreille_d", CubeListBuilder.create()
                        .texOffs(52, 5).addBox(-1.4F, -4.25F, -0.5F, 2.8F, 4.25F, 1.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-1.75F, -3.0F, -1.5F, -0.08F, 0.0F, -0.2F));
        // mirror() flips the texture of the left ear so it reuses the right ear's region at 52, 5;
        // the same holds for the left legs.
        tete.addOrReplaceChild("oreille_g", CubeListBuilder.create().mirror()
                        .texOffs(52, 5).addBox(-1.4F, -4.25F, -0.5F, 2.8F, 4.25F, 1.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.75F, -3.0F, -1.5F, -0.08F, 0.0F, 0.2F));

        // The legs are children of the root with their tops at y 20 and 4 units tall, so they
        // reach y 24, the ground line.
        racine.addOrReplaceChild("patte_avd", CubeListBuilder.create()
                        .texOffs(52, 11).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-1.6F, 20.0F, -3.25F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_avg", CubeListBuilder.create().mirror()
                        .texOffs(52, 11).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.6F, 20.0F, -3.25F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_ard", CubeListBuilder.create()
                        .texOffs(0, 23).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-1.6F, 20.0F, 3.5F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_arg", CubeListBuilder.create().mirror()
                        .texOffs(0, 23).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.6F, 20.0F, 3.5F, 0.0F, 0.0F, 0.0F));

        // La queue : une hampe, puis la nuée, puis le bout — le panache du Renard.
        var queue = corps.addOrReplaceChild("queue", CubeListBuilder.create()
                        .texOffs(0, 15).addBox(-1.75F, -1.75F, 0.0F, 3.5F, 3.5F, 4.5F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0F, -1.25F, 4.75F, -0.2F, 0.0F, 0.0F));
        // Each tail segment starts where the previous one ends, about 4 units further back, and
        // adds 0.12 of downward tilt, so the plume curves more toward its tip.
        var nuage = queue.addOrReplaceChild("nuage", CubeListBuilder.create()
                        .texOffs(31, 0).addBox(-2.75F, -2.75F, 0.0F, 5.5F, 5.5F, 5.0F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.0F, 0.12F, 0.0F, 0.0F));
        nuage.addOrReplaceChild("bout", CubeListBuilder.create()
                        .texOffs(16, 15).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 3.5F, new CubeDeformation(0.0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.5F, 0.12F, 0.0F, 0.0F));

        // The texture size must match the 256x256 file, because UV coordinates are read against
        // it.
        return LayerDefinition.create(maille, 256, 256);
    }
}
