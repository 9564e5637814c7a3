/*
 * Builds the mesh definition for the hermine: a body that carries the head, ears, tail and tail
 * tip, plus four legs attached straight to the root. creer is the only entry point. It fills a
 * MeshDefinition part by part and wraps it in a layer backed by a 128 by 128 texture. The part
 * names are the keys HermineDesNueesModel passes to getChild, so renaming one here breaks that
 * constructor.
 */
package com.fentetia.karman.client.compagnon;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Forme de l'hermine des nuées.
 */
final class HermineDesNueesForme {
    /**
     * Passed as both texture scale factors of every box below. Each face therefore reads a UV
     * region a quarter of the box's model size.
     */
    private static final float GRAIN = 0.25f;

    private HermineDesNueesForme() {}

    static LayerDefinition creer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // In model space y grows downward and the ground line is at 24. Around its offset of 21,
        // the body box spans y 19.25 to 22.75.
        PartDefinition corps = racine.addOrReplaceChild(
            "corps",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-1.5F, -1.75F, -4.5F, 3.0F, 3.5F, 9.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0.0F, 0.0F, 0.0F)
        );

        // The head is a child of the body, so it follows every body rotation and shift made during
        // animation. Its offset z of -4.25 places it just inside the body box's front face at
        // -4.5.
        PartDefinition tete = corps.addOrReplaceChild(
            "tete",
            CubeListBuilder.create()
                .texOffs(0, 13)
                // crâne, puis museau
                .addBox(-1.75F, -1.75F, -3.0F, 3.5F, 3.0F, 3.0F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(24, 4)
                .addBox(-1.0F, -0.5F, -4.25F, 2.0F, 1.75F, 1.25F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, -1.25F, -4.25F, 0.0F, 0.0F, 0.0F)
        );

        // The ears tilt outward by ±0.25 rad on z. The left ear reuses the right ear's UV region,
        // flipped by mirror().
        tete.addOrReplaceChild("oreille_d", CubeListBuilder.create()
                .texOffs(24, 13)
                .addBox(-0.75F, -1.0F, -0.25F, 1.5F, 1.0F, 0.5F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-1.2F, -1.75F, -1.25F, 0.0F, 0.0F, -0.25F));
        tete.addOrReplaceChild("oreille_g", CubeListBuilder.create()
                .mirror()
                .texOffs(24, 13)
                .addBox(-0.75F, -1.0F, -0.25F, 1.5F, 1.0F, 0.5F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(1.2F, -1.75F, -1.25F, 0.0F, 0.0F, 0.25F));

        // The legs hang from the root rather than the body, so they stay in place when setupAnim
        // moves the body. Each starts at y 22.5 and is 1.5 tall, so it ends on the ground line at
        // 24.
        racine.addOrReplaceChild("patte_avd", CubeListBuilder.create()
                .texOffs(24, 7)
                .addBox(-0.6F, 0.0F, -0.6F, 1.2F, 1.5F, 1.2F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-1.0F, 22.5F, -3.0F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_avg", CubeListBuilder.create()
                .mirror()
                .texOffs(24, 7)
                .addBox(-0.6F, 0.0F, -0.6F, 1.2F, 1.5F, 1.2F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(1.0F, 22.5F, -3.0F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_ard", CubeListBuilder.create()
                .texOffs(24, 10)
                .addBox(-0.6F, 0.0F, -0.6F, 1.2F, 1.5F, 1.2F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-1.0F, 22.5F, 3.25F, 0.0F, 0.0F, 0.0F));
        racine.addOrReplaceChild("patte_arg", CubeListBuilder.create()
                .mirror()
                .texOffs(24, 10)
                .addBox(-0.6F, 0.0F, -0.6F, 1.2F, 1.5F, 1.2F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(1.0F, 22.5F, 3.25F, 0.0F, 0.0F, 0.0F));

        // The tail starts just inside the body's back face (z 4.25 against the box's 4.5). It has
        // a base pitch of 0.3 rad, which setupAnim adds to.
        PartDefinition queue = corps.addOrReplaceChild(
            "queue",
            CubeListBuilder.create()
                .texOffs(13, 13)
                .addBox(-0.75F, -0.75F, 0.0F, 1.5F, 1.5F, 4.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, -1.0F, 4.25F, 0.3F, 0.0F, 0.0F)
        );
        // The tip starts 3.75 along the 4-long tail, so it overlaps the tail by 0.25. It follows
        // every tail rotation and can also be rotated on its own.
        queue.addOrReplaceChild(
            "bout",
            CubeListBuilder.create()
                .texOffs(24, 0)
                .addBox(-0.9F, -0.9F, 0.0F, 1.8F, 1.8F, 2.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, 0.0F, 3.75F, 0.0F, 0.0F, 0.0F)
        );

        // The texOffs values above are pixel coordinates on this 128 by 128 sheet.
        return LayerDefinition.create(maille, 128, 128);
    }
}
