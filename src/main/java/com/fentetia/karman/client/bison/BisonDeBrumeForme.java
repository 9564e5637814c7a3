/*
 * Builds the bison's mesh as one layer definition: a body part hung from the root, with the head,
 * four legs and tail under it, ears and horns under the head, and a tip under each horn. Each
 * child takes its pivot and rotation in its parent's frame, so turning the head also carries the
 * ears, horns and tips. Each left-side part mirrors the right-side one across X and reuses its
 * texture offset. BisonDeBrumeModel reaches creer through createBodyLayer and looks up the body,
 * head, tail and legs by the names given here.
 */
package com.fentetia.karman.client.bison;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * La forme du bison de brume.
 *
 * Taille adulte; le bébé est réduit à l'affichage (renderer). Orientation en
 * coordonnées de maille : -Z = devant (museau), +Y vers le bas.
 */
final class BisonDeBrumeForme {

    /** Inclinaison au repos de la tête (radians). */
    static final float REPOS_TETE = 0.35F;

    /** Gonflement commun du cuir, en pixels. */
    private static final float GRAIN = 0.25F;

    /**
     * No instances: the class only serves the static creer.
     */
    private BisonDeBrumeForme() {}

    /**
     * Each box passes a zero CubeDeformation, so no box is inflated, then GRAIN twice into the
     * builder's texture-scale U and V arguments. GRAIN therefore changes how the texture maps onto
     * a box, not the box's size.
     */
    static LayerDefinition creer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // Corps massif.
        PartDefinition corps = racine.addOrReplaceChild("corps",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5F, -1.5F, -9F, 10F, 10.5F, 8.5F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(74, 0).addBox(-4.25F, -4F, -9F, 8.5F, 2.75F, 9F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(101, 21).addBox(-3F, -5.25F, -8F, 6F, 1.5F, 5.5F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(28, 19).addBox(-4.5F, -2.25F, -1.25F, 9F, 2.5F, 4.5F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(37, 0).addBox(-4.25F, -0.5F, -0.5F, 8.5F, 8.5F, 10F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(0, 19).addBox(-4F, 9F, -8.5F, 8F, 2.5F, 6F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0F, 8F, 1F, 0F, 0F, 0F));

        // La tête, inclinée au repos.
        PartDefinition tete = corps.addOrReplaceChild("tete",
                CubeListBuilder.create()
                        .texOffs(74, 12).addBox(-3.5F, -3.25F, -6.5F, 7F, 7F, 6.5F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(79, 26).addBox(-2.5F, 0.75F, -8.75F, 5F, 3.5F, 2.5F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(101, 12).addBox(-4F, -4.75F, -6.25F, 8F, 3F, 5.25F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(28, 26).addBox(-2.25F, 3.5F, -6.75F, 4.5F, 4.25F, 3.75F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0F, 3F, -9F, REPOS_TETE, 0F, 0F));

        // The ears sit at the head pivot with zero offset, so their coordinates are in head space:
        // the right ear spans X -5 to -3.25, one pixel past the brow box's -4 edge.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(116, 9).addBox(-5F, -0.75F, -2.75F, 1.75F, 1.25F, 1F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));
        // mirror() flips the shared texture at 116,9 so the left ear reuses the right ear's
        // pixels.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().mirror()
                        .texOffs(116, 9).addBox(3.25F, -0.75F, -2.75F, 1.75F, 1.25F, 1F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));

        // Corne : hampe partant du front, et sa pointe accrochée au bout
        // (enfant = suit le mouvement).
        PartDefinition corneD = tete.addOrReplaceChild("corne_d",
                CubeListBuilder.create()
                        .texOffs(45, 26).addBox(-3F, -0.875F, -0.875F, 3F, 1.75F, 1.75F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-3.5F, -2.5F, -3.25F, 0F, 0F, 0F));
        // The horn pivots sit at X ±3.5, the sides of the main head box. Each shaft runs 3 pixels
        // outward from its pivot, so the right one spans -3 to 0 and the left one spans 0 to 3.
        PartDefinition corneG = tete.addOrReplaceChild("corne_g",
                CubeListBuilder.create().mirror()
                        .texOffs(45, 26).addBox(0F, -0.875F, -0.875F, 3F, 1.75F, 1.75F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(3.5F, -2.5F, -3.25F, 0F, 0F, 0F));

        // Pointes relevées vers le haut.
        corneD.addOrReplaceChild("pointe_d",
                CubeListBuilder.create()
                        .texOffs(109, 9).addBox(-2.25F, -0.625F, -0.625F, 2.25F, 1.25F, 1.25F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-2.75F, 0F, 0F, 0F, 0F, 1F));
        // Each tip pivots 2.75 pixels along its 3-pixel shaft and overlaps the shaft end by 0.25.
        // It turns 1 radian about Z, with opposite signs on the two sides, so the tips stay mirror
        // images.
        corneG.addOrReplaceChild("pointe_g",
                CubeListBuilder.create().mirror()
                        .texOffs(109, 9).addBox(0F, -0.625F, -0.625F, 2.25F, 1.25F, 1.25F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(2.75F, 0F, 0F, 0F, 0F, -1F));

        // The front legs hang from body Y 8. The upper box spans -1 to 3.5 and the narrower lower
        // box spans 3.5 to 8, so the hoof ends at body Y 16. With the body at root Y 8, that is
        // root Y 24, the same line the rear legs reach.
        corps.addOrReplaceChild("patte_avd",
                CubeListBuilder.create()
                        .texOffs(109, 0).addBox(-2F, -1F, -2F, 4F, 4.5F, 4F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(67, 26).addBox(-1.5F, 3.5F, -1.5F, 3F, 4.5F, 3F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-3F, 8F, -5.5F, 0F, 0F, 0F));
        corps.addOrReplaceChild("patte_avg",
                CubeListBuilder.create().mirror()
                        .texOffs(109, 0).addBox(-2F, -1F, -2F, 4F, 4.5F, 4F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(67, 26).addBox(-1.5F, 3.5F, -1.5F, 3F, 4.5F, 3F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(3F, 8F, -5.5F, 0F, 0F, 0F));
        // The rear legs pivot at 7.5 with an 8.5-pixel box, so they also end at body Y 16. They
        // sit at X ±2.5, closer in than the front legs at ±3.
        corps.addOrReplaceChild("patte_ard",
                CubeListBuilder.create()
                        .texOffs(55, 19).addBox(-1.5F, 0F, -1.5F, 3F, 8.5F, 3F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-2.5F, 7.5F, 6F, 0F, 0F, 0F));
        corps.addOrReplaceChild("patte_arg",
                CubeListBuilder.create().mirror()
                        .texOffs(55, 19).addBox(-1.5F, 0F, -1.5F, 3F, 8.5F, 3F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(2.5F, 7.5F, 6F, 0F, 0F, 0F));

        // Queue : tige fine terminée par une touffe.
        corps.addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(67, 19).addBox(-0.5F, 0F, -0.5F, 1F, 5.5F, 1F, new CubeDeformation(0F), GRAIN, GRAIN)
                        .texOffs(94, 26).addBox(-0.875F, 5F, -0.875F, 1.75F, 2.25F, 1.75F, new CubeDeformation(0F), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0F, 0.5F, 9.5F, 0.25F, 0F, 0F));

        // UVs for every texOffs above are computed against this declared 512 by 512 texture size.
        return LayerDefinition.create(maille, 512, 512);
    }
}
