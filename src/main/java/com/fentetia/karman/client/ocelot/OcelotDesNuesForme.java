/*
 * Builds the static geometry of a four-legged feline model as a tree of named parts that is
 * returned as a layer definition, with no rendering or animation code. The single entry point,
 * creer, creates a fresh mesh and attaches every part under a body part, either directly or
 * through chains of joints. Each child's pose is given relative to its parent, so a parent must
 * exist before its children are added. The class holds no state besides constants; the three rest
 * angles are package-visible so other code in the package can reuse the same hind-leg pose.
 */
package com.fentetia.karman.client.ocelot;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Construction de la géométrie du modèle, séparée du rendu.
 */
final class OcelotDesNuesForme {

    /** Échelle de texture appliquée à chaque cube. */
    private static final float GRAIN = 0.25f;

    // Angles de repos (en radians) des pattes arrière.
    /** Repos de la cuisse arrière. */
    static final float REPOS_CUISSE = -0.32f;
    /** Repos de la jambe arrière. */
    static final float REPOS_JAMBE = 0.92f;
    /** Repos du tarse arrière. */
    static final float REPOS_TARSE = -0.60f;

    /**
     * Private and empty so the class cannot be instantiated; all access goes through the static
     * creer method and the constants.
     */
    private OcelotDesNuesForme() {
    }

    /**
     * Returns a new LayerDefinition on each call; parts are chained by keeping the PartDefinition
     * returned by addOrReplaceChild and attaching further parts to it. Every cube passes GRAIN as
     * both its U and V texture scale, and every cube except the collar uses a zero deformation.
     */
    static LayerDefinition creer() {
        // The mesh is local, so successive calls share no parts.
        MeshDefinition maille = new MeshDefinition();
        // Only the body is attached directly to the root; every other part hangs below the body,
        // so the body's offset of 10.4 on Y and 0.6 on Z carries the whole model.
        PartDefinition racine = maille.getRoot();

        // --- Corps ---
        PartDefinition corps = racine.addOrReplaceChild("corps", CubeListBuilder.create()
                .texOffs(34, 0).addBox(-3.0f, -0.5f, -8.75f, 6.0f, 6.0f, 5.25f, new CubeDeformation(0.0f), GRAIN, GRAIN) // cage thoracique avant
                .texOffs(57, 0).addBox(-2.75f, -0.25f, -4.25f, 5.5f, 5.0f, 5.75f, new CubeDeformation(0.0f), GRAIN, GRAIN) // cage thoracique arrière
                .texOffs(80, 0).addBox(-2.9f, -0.5f, 1.25f, 5.75f, 5.375f, 5.5f, new CubeDeformation(0.0f), GRAIN, GRAIN) // bassin
                .texOffs(0, 0).addBox(-1.75f, -1.25f, -7.75f, 3.5f, 1.0f, 13.25f, new CubeDeformation(0.0f), GRAIN, GRAIN) // colonne
                .texOffs(76, 11).addBox(-2.0f, 4.5f, -3.5f, 4.0f, 1.0f, 6.5f, new CubeDeformation(0.0f), GRAIN, GRAIN) // ventre
                .texOffs(0, 15).addBox(-2.0f, 5.25f, -8.75f, 4.0f, 1.25f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN), // poitrine
                PartPose.offsetAndRotation(0.0f, 10.4f, 0.6f, 0.0f, 0.0f, 0.0f));
        // The shoulder blades have zero offset and rotation, so their boxes are expressed in body
        // coordinates; as separate parts they each have a pose of their own. The right box spans X
        // from -3.25 to -1.5.
        corps.addOrReplaceChild("omoplate_d", CubeListBuilder.create()
                .texOffs(60, 20).addBox(-3.25f, -1.5f, -8.0f, 1.75f, 1.5f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The left box is the right one reflected across X = 0: -3.25 + 1.75 = -1.5 becomes 1.5 to
        // 3.25. mirror(true) flips the texture for the cubes added after it in this builder.
        corps.addOrReplaceChild("omoplate_g", CubeListBuilder.create()
                .mirror(true).texOffs(60, 20).addBox(1.5f, -1.5f, -8.0f, 1.75f, 1.5f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // --- Cou + tête ---
        PartDefinition cou = corps.addOrReplaceChild("cou", CubeListBuilder.create()
                .texOffs(97, 11).addBox(-1.9f, -3.0f, -3.75f, 3.75f, 4.75f, 4.25f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(34, 12).addBox(-2.4f, -1.5f, -2.5f, 4.75f, 3.5f, 3.0f, new CubeDeformation(0.05f), GRAIN, GRAIN), // collerette
                PartPose.offsetAndRotation(0.0f, 1.0f, -8.0f, -0.12f, 0.0f, 0.0f));
        // The neck is pitched -0.12 about X and the head +0.12, so the head ends up with a net
        // pitch of zero relative to the body.
        PartDefinition tete = cou.addOrReplaceChild("tete", CubeListBuilder.create()
                .texOffs(57, 11).addBox(-2.5f, -3.25f, -3.5f, 5.0f, 4.0f, 4.5f, new CubeDeformation(0.0f), GRAIN, GRAIN) // crâne
                .texOffs(34, 19).addBox(-2.0f, -3.75f, -3.0f, 4.0f, 0.5f, 3.5f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(0, 20).addBox(-1.5f, -1.25f, -6.0f, 3.0f, 2.0f, 2.5f, new CubeDeformation(0.0f), GRAIN, GRAIN) // museau
                .texOffs(70, 20).addBox(-0.75f, -1.5f, -6.25f, 1.5f, 0.75f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN), // nez
                PartPose.offsetAndRotation(0.0f, -1.5f, -3.25f, 0.12f, 0.0f, 0.0f));
        // Cheeks, whisker pads and eyes come in pairs placed at the head's pivot with a zero pose,
        // and the left box of each pair mirrors the right box's X range. For the cheek, -3.5 to
        // -2.25 becomes 2.25 to 3.5.
        tete.addOrReplaceChild("joue_d", CubeListBuilder.create()
                .texOffs(88, 19).addBox(-3.5f, -1.75f, -3.0f, 1.25f, 2.75f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Same texture offset as the right cheek; mirror(true) flips that texture region on the
        // reflected box.
        tete.addOrReplaceChild("joue_g", CubeListBuilder.create()
                .mirror(true).texOffs(88, 19).addBox(2.25f, -1.75f, -3.0f, 1.25f, 2.75f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Right pad spans X from -1.75 to -0.25, beside the muzzle box, which runs from -1.5 to
        // 1.5.
        tete.addOrReplaceChild("coussinet_d", CubeListBuilder.create()
                .texOffs(50, 12).addBox(-1.75f, -0.5f, -6.25f, 1.5f, 1.25f, 1.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Reflection of the right pad: 0.25 to 1.75.
        tete.addOrReplaceChild("coussinet_g", CubeListBuilder.create()
                .mirror(true).texOffs(50, 12).addBox(0.25f, -0.5f, -6.25f, 1.5f, 1.25f, 1.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The eye is only 0.25 deep, starting at Z -3.75, just in front of the skull box's front
        // face at -3.5.
        tete.addOrReplaceChild("oeil_d", CubeListBuilder.create()
                .texOffs(43, 23).addBox(-2.0f, -2.25f, -3.75f, 1.25f, 1.0f, 0.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Reflected eye spanning X from 0.75 to 2.0.
        tete.addOrReplaceChild("oeil_g", CubeListBuilder.create()
                .mirror(true).texOffs(43, 23).addBox(0.75f, -2.25f, -3.75f, 1.25f, 1.0f, 0.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The jaw's pivot sits at Y 0.8, Z -3.5 and its box starts at Y 0, so a rotation about X
        // at this pivot swings the box downward from that point; its rest rotation is zero.
        tete.addOrReplaceChild("machoire", CubeListBuilder.create()
                .texOffs(21, 22).addBox(-1.25f, 0.0f, -2.5f, 2.5f, 0.75f, 2.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.8f, -3.5f, 0.0f, 0.0f, 0.0f));
        // All three ear boxes are centred on X = 0, and the right ear is offset to -1.75 and
        // rolled -0.28 about Z. The stacked boxes narrow upward: 2.0, then 1.25, then 0.5 wide.
        tete.addOrReplaceChild("oreille_d", CubeListBuilder.create()
                .texOffs(50, 15).addBox(-1.0f, -1.75f, -0.5f, 2.0f, 1.75f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(124, 21).addBox(-0.625f, -2.75f, -0.375f, 1.25f, 1.0f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 10).addBox(-0.25f, -3.5f, -0.25f, 0.5f, 0.75f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN), // pinceau
                PartPose.offsetAndRotation(-1.75f, -3.25f, -0.5f, 0.0f, 0.0f, -0.28f));
        // Because each box is symmetric about X = 0, the left ear reuses the same box coordinates,
        // and only the pose changes sign, with offset +1.75 and roll +0.28. mirror(true) still
        // applies to all three cubes in this builder.
        tete.addOrReplaceChild("oreille_g", CubeListBuilder.create()
                .mirror(true).texOffs(50, 15).addBox(-1.0f, -1.75f, -0.5f, 2.0f, 1.75f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(124, 21).addBox(-0.625f, -2.75f, -0.375f, 1.25f, 1.0f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 10).addBox(-0.25f, -3.5f, -0.25f, 0.5f, 0.75f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.75f, -3.25f, -0.5f, 0.0f, 0.0f, 0.28f));
        // The torn ear uses exactly the pivot and roll of the intact right ear, so it occupies the
        // same place. The small notch box covers X from -1.0 to -0.25, on the outer side.
        tete.addOrReplaceChild("oreille_d_dechiree", CubeListBuilder.create()
                .texOffs(50, 18).addBox(-1.0f, -1.25f, -0.5f, 2.0f, 1.25f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(11, 20).addBox(-1.0f, -1.75f, -0.375f, 0.75f, 0.5f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-1.75f, -3.25f, -0.5f, 0.0f, 0.0f, -0.28f));
        // The main box is centred, so its coordinates are unchanged, but the notch box is
        // reflected from -1.0..-0.25 to 0.25..1.0, keeping it on the outer side of the left ear.
        tete.addOrReplaceChild("oreille_g_dechiree", CubeListBuilder.create()
                .mirror(true).texOffs(50, 18).addBox(-1.0f, -1.25f, -0.5f, 2.0f, 1.25f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(11, 20).addBox(0.25f, -1.75f, -0.375f, 0.75f, 0.5f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.75f, -3.25f, -0.5f, 0.0f, 0.0f, 0.28f));
        // Each fang box is centred on its pivot and hangs downward 2.25 from it; left and right
        // differ only in the sign of the pivot's X offset, ±0.625.
        tete.addOrReplaceChild("croc_d", CubeListBuilder.create()
                .texOffs(126, 7).addBox(-0.25f, 0.0f, -0.25f, 0.5f, 2.25f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-0.625f, 0.5f, -5.5f, 0.0f, 0.0f, 0.0f));
        // Mirrored by the pose alone; the box coordinates are identical to the right fang's.
        tete.addOrReplaceChild("croc_g", CubeListBuilder.create()
                .mirror(true).texOffs(126, 7).addBox(-0.25f, 0.0f, -0.25f, 0.5f, 2.25f, 0.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.625f, 0.5f, -5.5f, 0.0f, 0.0f, 0.0f));

        // --- Pattes avant ---
        PartDefinition patteAvd = corps.addOrReplaceChild("patte_avd", CubeListBuilder.create()
                .texOffs(113, 11).addBox(-1.5f, -1.25f, -1.75f, 3.0f, 6.0f, 3.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-2.25f, 3.25f, -6.5f, 0.0f, 0.0f, 0.0f));
        // Front legs are three-level chains of upper leg, lower leg and foot. The upper box
        // reaches Y -1.25 + 6.0 = 4.75, and the lower leg is pivoted at 4.5, so the segments
        // overlap by 0.25.
        PartDefinition patteAvg = corps.addOrReplaceChild("patte_avg", CubeListBuilder.create()
                .mirror(true).texOffs(113, 11).addBox(-1.5f, -1.25f, -1.75f, 3.0f, 6.0f, 3.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(2.25f, 3.25f, -6.5f, 0.0f, 0.0f, 0.0f));
        // The lower leg box is 4.5 tall from its pivot, and the foot below is pivoted at 4.25,
        // again a 0.25 overlap. All front-leg rotations are zero at rest.
        PartDefinition basAvd = patteAvd.addOrReplaceChild("bas_avd", CubeListBuilder.create()
                .texOffs(119, 0).addBox(-1.125f, 0.0f, -1.125f, 2.25f, 4.5f, 2.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Same as the right side; the box is centred on X = 0, so only mirror(true) differs.
        PartDefinition basAvg = patteAvg.addOrReplaceChild("bas_avg", CubeListBuilder.create()
                .mirror(true).texOffs(119, 0).addBox(-1.125f, 0.0f, -1.125f, 2.25f, 4.5f, 2.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The foot block is followed by three toes and three claws, all laid out left to right in
        // X. The outer toe spans -1.375 to -0.5, the middle one -0.4375 to 0.4375, and the inner
        // one 0.5 to 1.375.
        basAvd.addOrReplaceChild("pied_avd", CubeListBuilder.create()
                .texOffs(76, 19).addBox(-1.375f, 0.0f, -2.0f, 2.75f, 1.5f, 3.25f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(70, 22).addBox(-1.375f, 0.5f, -2.75f, 0.875f, 1.0f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(31, 23).addBox(-0.4375f, 0.5f, -2.875f, 0.875f, 1.0f, 1.0f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(35, 23).addBox(0.5f, 0.5f, -2.75f, 0.875f, 1.0f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 12).addBox(-1.0f, 1.0f, -3.25f, 0.25f, 0.5f, 0.625f, new CubeDeformation(0.0f), GRAIN, GRAIN) // ongles
                .texOffs(126, 14).addBox(-0.125f, 1.0f, -3.5f, 0.25f, 0.5f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 16).addBox(0.75f, 1.0f, -3.25f, 0.25f, 0.5f, 0.625f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.25f, -0.25f, 0.0f, 0.0f, 0.0f));
        // Each toe and claw keeps its texture offset but moves to the reflected X range. Texture
        // 70,22, for example, goes from -1.375..-0.5 to 0.5..1.375, so the boxes appear in
        // reversed order compared with the right foot.
        basAvg.addOrReplaceChild("pied_avg", CubeListBuilder.create()
                .mirror(true).texOffs(76, 19).addBox(-1.375f, 0.0f, -2.0f, 2.75f, 1.5f, 3.25f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(70, 22).addBox(0.5f, 0.5f, -2.75f, 0.875f, 1.0f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(31, 23).addBox(-0.4375f, 0.5f, -2.875f, 0.875f, 1.0f, 1.0f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(35, 23).addBox(-1.375f, 0.5f, -2.75f, 0.875f, 1.0f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 12).addBox(0.75f, 1.0f, -3.25f, 0.25f, 0.5f, 0.625f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 14).addBox(-0.125f, 1.0f, -3.5f, 0.25f, 0.5f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(126, 16).addBox(-1.0f, 1.0f, -3.25f, 0.25f, 0.5f, 0.625f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.25f, -0.25f, 0.0f, 0.0f, 0.0f));

        // --- Pattes arrière : cuisse, jambe, tarse et pied, posés à leurs angles de repos ---
        PartDefinition patteArd = corps.addOrReplaceChild("patte_ard", CubeListBuilder.create()
                .texOffs(103, 0).addBox(-1.625f, -1.5f, -2.25f, 3.25f, 6.25f, 4.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-2.3f, 1.75f, 4.0f, REPOS_CUISSE, 0.0f, 0.0f));
        // Hind legs are four-level chains of thigh, lower leg, tarsus and foot, posed with the
        // rest angles about X. These add up along the chain: -0.32 + 0.92 - 0.60 = 0.00, so the
        // tarsus and the foot end up with no net pitch relative to the body.
        PartDefinition patteArg = corps.addOrReplaceChild("patte_arg", CubeListBuilder.create()
                .mirror(true).texOffs(103, 0).addBox(-1.625f, -1.5f, -2.25f, 3.25f, 6.25f, 4.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(2.3f, 1.75f, 4.0f, REPOS_CUISSE, 0.0f, 0.0f));
        // The thigh box reaches Y -1.5 + 6.25 = 4.75, and the lower leg is pivoted at 4.5, set
        // 0.25 back in Z.
        PartDefinition basArd = patteArd.addOrReplaceChild("bas_ard", CubeListBuilder.create()
                .texOffs(25, 15).addBox(-1.125f, 0.0f, -1.125f, 2.25f, 4.25f, 2.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.5f, -0.25f, REPOS_JAMBE, 0.0f, 0.0f));
        // Identical pose to the right lower leg; any change to a rest angle changes both sides and
        // the sum above.
        PartDefinition basArg = patteArg.addOrReplaceChild("bas_arg", CubeListBuilder.create()
                .mirror(true).texOffs(25, 15).addBox(-1.125f, 0.0f, -1.125f, 2.25f, 4.25f, 2.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.5f, -0.25f, REPOS_JAMBE, 0.0f, 0.0f));
        // The lower leg box is 4.25 tall, and the tarsus is pivoted at 4.0, keeping the 0.25
        // overlap used at every joint.
        PartDefinition tarseArd = basArd.addOrReplaceChild("tarse_ard", CubeListBuilder.create()
                .texOffs(107, 21).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 3.25f, 2.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.0f, 0.0f, REPOS_TARSE, 0.0f, 0.0f));
        // The tarsus pitch of -0.60 cancels the +0.60 net pitch built up by the thigh and lower
        // leg.
        PartDefinition tarseArg = basArg.addOrReplaceChild("tarse_arg", CubeListBuilder.create()
                .mirror(true).texOffs(107, 21).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 3.25f, 2.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 4.0f, 0.0f, REPOS_TARSE, 0.0f, 0.0f));
        // The tarsus is 3.25 tall and the foot is pivoted at 3.0. Its three toes span X from
        // -1.125 to -0.375, -0.375 to 0.375, and 0.375 to 1.125.
        tarseArd.addOrReplaceChild("pied_ard", CubeListBuilder.create()
                .texOffs(49, 20).addBox(-1.25f, 0.0f, -1.75f, 2.5f, 1.25f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(46, 23).addBox(-1.125f, 0.375f, -2.375f, 0.75f, 0.875f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(39, 23).addBox(-0.375f, 0.375f, -2.5f, 0.75f, 0.875f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(124, 23).addBox(0.375f, 0.375f, -2.375f, 0.75f, 0.875f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 3.0f, -0.25f, 0.0f, 0.0f, 0.0f));
        // The outer toes swap X ranges while keeping their texture offsets, as on the front feet;
        // the middle toe stays centred.
        tarseArg.addOrReplaceChild("pied_arg", CubeListBuilder.create()
                .mirror(true).texOffs(49, 20).addBox(-1.25f, 0.0f, -1.75f, 2.5f, 1.25f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(46, 23).addBox(0.375f, 0.375f, -2.375f, 0.75f, 0.875f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(39, 23).addBox(-0.375f, 0.375f, -2.5f, 0.75f, 0.875f, 0.875f, new CubeDeformation(0.0f), GRAIN, GRAIN)
                .texOffs(124, 23).addBox(-1.125f, 0.375f, -2.375f, 0.75f, 0.875f, 0.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 3.0f, -0.25f, 0.0f, 0.0f, 0.0f));

        // --- Queue : segments emboîtés, de plus en plus fins ---
        PartDefinition queue = corps.addOrReplaceChild("queue", CubeListBuilder.create()
                .texOffs(14, 15).addBox(-0.8f, -0.8f, 0.0f, 1.6f, 1.6f, 3.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.5f, 6.5f, -0.95f, 0.0f, 0.0f));
        // Tail segments each start at Z 0 of their own pivot, and each is pivoted 0.25 short of
        // its parent's length: 3.75 → 3.5, 3.5 → 3.25, 3.25 → 3.0, 3.0 → 2.75. Widths shrink by
        // 0.15 per level, from 1.6 to 1.15.
        PartDefinition milieu = queue.addOrReplaceChild("milieu", CubeListBuilder.create()
                .texOffs(97, 20).addBox(-0.725f, -0.725f, 0.0f, 1.45f, 1.45f, 3.5f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 3.5f, 0.32f, 0.0f, 0.0f));
        // Pitches accumulate from the base: -0.95 + 0.32 = -0.63, then + 0.26 = -0.37.
        PartDefinition bout = milieu.addOrReplaceChild("bout", CubeListBuilder.create()
                .texOffs(11, 21).addBox(-0.65f, -0.65f, 0.0f, 1.3f, 1.3f, 3.25f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 3.25f, 0.26f, 0.0f, 0.0f));
        // Adding 0.30 brings the tail's net pitch to -0.07, almost level with the body.
        PartDefinition pointe = bout.addOrReplaceChild("pointe", CubeListBuilder.create()
                .texOffs(115, 21).addBox(-0.575f, -0.575f, 0.0f, 1.15f, 1.15f, 3.0f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 3.0f, 0.3f, 0.0f, 0.0f));
        // The tuft has zero rotation, so it follows the last segment's direction, and at 1.4 it is
        // wider than that segment's 1.15.
        pointe.addOrReplaceChild("houppe", CubeListBuilder.create()
                .texOffs(119, 7).addBox(-0.7f, -0.7f, 0.0f, 1.4f, 1.4f, 1.75f, new CubeDeformation(0.0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0.0f, 0.0f, 2.75f, 0.0f, 0.0f, 0.0f));

        // 512 by 512 is the texture size the layer is declared with; every texOffs above must fit
        // within it.
        return LayerDefinition.create(maille, 512, 512);
    }
}
