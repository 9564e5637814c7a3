/*
 * Builds the mesh definition for the wolf on a 256 by 256 texture: a three-box body that carries
 * the head, ears, tail and tail tip, plus four legs attached to the root. creer is the only entry
 * point and returns the finished layer. The parts use the same names as the hermine mesh (corps,
 * tete, oreille_d, oreille_g, queue, bout and the four patte_ names). A model can therefore fetch
 * them with the same getChild calls.
 */
package com.fentetia.karman.client.compagnon;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Forme du loup de brume.
 */
final class LoupDeBrumeForme {
    /**
     * Texture scale passed for both axes of every box below. Each face's UV region shrinks to a
     * quarter of the box's model size.
     */
    private static final float GRAIN = 0.25f;

    private LoupDeBrumeForme() {}

    static LayerDefinition creer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // The offset is y 13, z 2. With it, the rear box spans z 0 to 10 and the wider front box
        // spans z -6.5 to 0.5, overlapping the rear box by 0.5.
        PartDefinition corps = racine.addOrReplaceChild(
            "corps",
            CubeListBuilder.create()
                .texOffs(0, 0)
                // arrière du corps
                .addBox(-3.0F, -3.0F, -2.0F, 6.0F, 6.0F, 10.0F, CubeDeformation.NONE, GRAIN, GRAIN)
                // avant du corps, plus large
                .texOffs(32, 0)
                .addBox(-4.25F, -4.5F, -8.5F, 8.5F, 8.25F, 7.0F, CubeDeformation.NONE, GRAIN, GRAIN)
                // poitrail sous l'avant du corps
                .texOffs(22, 16)
                .addBox(-3.25F, 3.5F, -7.75F, 6.5F, 2.0F, 5.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, 13.0F, 2.0F, 0.0F, 0.0F, 0.0F)
        );

        // The head is anchored at the front box's face (z -8.5), 3 units above the body's origin.
        // The muzzle extends 4 units beyond the skull, from z -5 to -9 in local space. A third
        // box, wider than the skull (6.8 against 6), sits low at the back of the head.
        PartDefinition tete = corps.addOrReplaceChild(
            "tete",
            CubeListBuilder.create()
                .texOffs(0, 16)
                .addBox(-3.0F, -3.0F, -5.0F, 6.0F, 5.5F, 5.0F, CubeDeformation.NONE, GRAIN, GRAIN)
                // museau
                .texOffs(13, 29)
                .addBox(-1.75F, -0.25F, -9.0F, 3.5F, 2.75F, 4.0F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(22, 23)
                .addBox(-3.4F, 0.25F, -3.25F, 6.8F, 2.75F, 2.75F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, -3.0F, -8.5F, 0.0F, 0.0F, 0.0F)
        );
        // The ears lean back by 0.12 rad and outward by ±0.22. The left ear reuses the same UV
        // region, flipped by mirror().
        tete.addOrReplaceChild("oreille_d", CubeListBuilder.create()
                .texOffs(12, 36)
                .addBox(-1.25F, -3.5F, -0.5F, 2.5F, 3.5F, 1.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-1.9F, -3.0F, -2.5F, -0.12F, 0.0F, -0.22F));
        tete.addOrReplaceChild("oreille_g", CubeListBuilder.create()
                .mirror()
                .texOffs(12, 36)
                .addBox(-1.25F, -3.5F, -0.5F, 2.5F, 3.5F, 1.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(1.9F, -3.0F, -2.5F, -0.12F, 0.0F, 0.22F));

        // The front legs start at y 16 and are 8 tall, so they reach the ground line at 24. The
        // foot box covers the last 1.5 of that length and extends further forward than the leg.
        racine.addOrReplaceChild("patte_avd", CubeListBuilder.create()
                .texOffs(54, 25)
                // patte
                .addBox(-1.25F, 0.0F, -1.25F, 2.5F, 8.0F, 2.5F, CubeDeformation.NONE, GRAIN, GRAIN)
                // pied
                .texOffs(37, 35)
                .addBox(-1.5F, 6.5F, -2.0F, 3.0F, 1.5F, 3.25F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-2.5F, 16.0F, -4.5F, 0.0F, 0.0F, 0.0F));
        // This leg mirrors the right front leg in both position and texture. Both are children of
        // the root, so a body pose that moves corps must move them separately.
        racine.addOrReplaceChild("patte_avg", CubeListBuilder.create()
                .mirror()
                .texOffs(54, 25)
                .addBox(-1.25F, 0.0F, -1.25F, 2.5F, 8.0F, 2.5F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(37, 35)
                .addBox(-1.5F, 6.5F, -2.0F, 3.0F, 1.5F, 3.25F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(2.5F, 16.0F, -4.5F, 0.0F, 0.0F, 0.0F));
        // pattes arrière : cuisse, jambe et pied
        racine.addOrReplaceChild("patte_ard", CubeListBuilder.create()
                .texOffs(0, 27)
                .addBox(-1.5F, -1.0F, -1.75F, 3.0F, 5.0F, 3.5F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(28, 29)
                .addBox(-1.1F, 4.0F, -0.9F, 2.2F, 5.0F, 2.2F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(0, 36)
                .addBox(-1.4F, 7.5F, -1.75F, 2.8F, 1.5F, 3.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(-2.25F, 15.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Like the right hind leg, this one hangs from y 15, with its boxes running from -1 down
        // to 9, so it also ends at 24. The thigh spans -1 to 4, the shin 4 to 9, and the foot 7.5
        // to 9.
        racine.addOrReplaceChild("patte_arg", CubeListBuilder.create()
                .mirror()
                .texOffs(0, 27)
                .addBox(-1.5F, -1.0F, -1.75F, 3.0F, 5.0F, 3.5F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(28, 29)
                .addBox(-1.1F, 4.0F, -0.9F, 2.2F, 5.0F, 2.2F, CubeDeformation.NONE, GRAIN, GRAIN)
                .texOffs(0, 36)
                .addBox(-1.4F, 7.5F, -1.75F, 2.8F, 1.5F, 3.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(2.25F, 15.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // The tail hangs from the rear box's back face (z 8) with a pitch of 0.95 rad. Its length
        // runs along the part's y axis, not along z as on the hermine.
        PartDefinition queue = corps.addOrReplaceChild(
            "queue",
            CubeListBuilder.create()
                .texOffs(42, 25)
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 6.5F, 3.0F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, -2.0F, 8.0F, 0.95F, 0.0F, 0.0F)
        );
        // The tip starts 6 along the 6.5-long tail, so it overlaps the tail by 0.5. It is wider
        // than the tail (3.8 against 3) and follows every tail rotation.
        queue.addOrReplaceChild(
            "bout",
            CubeListBuilder.create()
                .texOffs(45, 16)
                .addBox(-1.9F, 0.0F, -1.9F, 3.8F, 4.5F, 3.8F, CubeDeformation.NONE, GRAIN, GRAIN),
            PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F)
        );

        // The texOffs values above are pixel coordinates on this 256 by 256 sheet, twice the size
        // of the hermine's 128 in each direction.
        return LayerDefinition.create(maille, 256, 256);
    }
}
