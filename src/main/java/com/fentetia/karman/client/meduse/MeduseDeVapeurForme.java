/*
 * Builds the geometry for the entity's model: a bell of stacked boxes, eight two-segment tentacles
 * hanging from its rim, and two crossed flat planes hanging from its centre.
 * MeduseDeVapeurModel.createBodyLayer returns what creer() builds. The model constructor then
 * fetches each part by the exact names and parent-child links given here, so renaming or
 * re-parenting a part here breaks that lookup. Every pose starts with zero rotation, because all
 * motion is applied later in setupAnim.
 */
package com.fentetia.karman.client.meduse;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class MeduseDeVapeurForme {
    /**
     * The model casts this to int and uses it to size its arrays and to look up tentacule_0 to
     * tentacule_7. It must equal the number of tentacle pairs built in creer().
     */
    static final float TENTACULES = 8f;
    /**
     * Passed as both texture scale factors of every box. Baking multiplies the layer's 256 by 256
     * texture size by it, so UVs are laid out as if the texture were 64 by 64, and every texOffs
     * below stays under 64.
     */
    private static final float GRAIN = 0.25f;

    private MeduseDeVapeurForme() {}

    static LayerDefinition creer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();
        // The boxes stack from y -7.25 down to 0.75: a 5-wide cap (-7.25 to -6), an 8-wide tier
        // (-6 to -4), the 10-wide body (-4 to 0), and an 11-wide rim (0 to 0.75). A 4-wide cube
        // (-5 to -1) sits inside the body. The whole bell is offset 11 down from the root, and its
        // scale is animated.
        PartDefinition cloche = racine.addOrReplaceChild("cloche", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5f, -4f, -5f, 10f, 4f, 10f, new CubeDeformation(0f), GRAIN, GRAIN)
                .texOffs(0, 26).addBox(-4f, -6f, -4f, 8f, 2f, 8f, new CubeDeformation(0f), GRAIN, GRAIN)
                .texOffs(40, 0).addBox(-2.5f, -7.25f, -2.5f, 5f, 1.25f, 5f, new CubeDeformation(0f), GRAIN, GRAIN)
                .texOffs(0, 14).addBox(-5.5f, 0f, -5.5f, 11f, 0.75f, 11f, new CubeDeformation(0f), GRAIN, GRAIN)
                .texOffs(44, 7).addBox(-2f, -5f, -2f, 4f, 4f, 4f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 11f, 0f, 0f, 0f, 0f));

        // Each upper segment pivots at y 0.75, the underside of the rim, and hangs 6 units down
        // from that pivot. Tentacle i sits 45 degrees times i from +X toward +Z, on axes at 4.25
        // and on diagonals at (±3, ±3), which is about 4.24 from the centre. The model's per-index
        // angle relies on this order.
        PartDefinition tentacule0 = cloche.addOrReplaceChild("tentacule_0", CubeListBuilder.create()
                .texOffs(60, 0).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(4.25f, 0.75f, 0f, 0f, 0f, 0f));
        // The pivot at y 6 is the upper segment's tip, so this lower segment follows the upper
        // one's rotation and then adds its own.
        tentacule0.addOrReplaceChild("tentacule_0_bas", CubeListBuilder.create()
                .texOffs(62, 0).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule1 = cloche.addOrReplaceChild("tentacule_1", CubeListBuilder.create()
                .texOffs(40, 7).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(3f, 0.75f, 3f, 0f, 0f, 0f));
        tentacule1.addOrReplaceChild("tentacule_1_bas", CubeListBuilder.create()
                .texOffs(42, 7).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule2 = cloche.addOrReplaceChild("tentacule_2", CubeListBuilder.create()
                .texOffs(60, 7).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 0.75f, 4.25f, 0f, 0f, 0f));
        tentacule2.addOrReplaceChild("tentacule_2_bas", CubeListBuilder.create()
                .texOffs(62, 7).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule3 = cloche.addOrReplaceChild("tentacule_3", CubeListBuilder.create()
                .texOffs(60, 14).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-3f, 0.75f, 3f, 0f, 0f, 0f));
        tentacule3.addOrReplaceChild("tentacule_3_bas", CubeListBuilder.create()
                .texOffs(62, 14).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule4 = cloche.addOrReplaceChild("tentacule_4", CubeListBuilder.create()
                .texOffs(58, 15).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-4.25f, 0.75f, 0f, 0f, 0f, 0f));
        tentacule4.addOrReplaceChild("tentacule_4_bas", CubeListBuilder.create()
                .texOffs(60, 21).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule5 = cloche.addOrReplaceChild("tentacule_5", CubeListBuilder.create()
                .texOffs(62, 21).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(-3f, 0.75f, -3f, 0f, 0f, 0f));
        tentacule5.addOrReplaceChild("tentacule_5_bas", CubeListBuilder.create()
                .texOffs(58, 22).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule6 = cloche.addOrReplaceChild("tentacule_6", CubeListBuilder.create()
                .texOffs(51, 25).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 0.75f, -4.25f, 0f, 0f, 0f));
        tentacule6.addOrReplaceChild("tentacule_6_bas", CubeListBuilder.create()
                .texOffs(53, 25).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        PartDefinition tentacule7 = cloche.addOrReplaceChild("tentacule_7", CubeListBuilder.create()
                .texOffs(55, 25).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(3f, 0.75f, -3f, 0f, 0f, 0f));
        tentacule7.addOrReplaceChild("tentacule_7_bas", CubeListBuilder.create()
                .texOffs(32, 26).addBox(-0.25f, 0f, -0.25f, 0.5f, 6f, 0.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 6f, 0f, 0f, 0f, 0f));

        // This box has zero depth, so it is a flat plane 3.5 wide and 10 tall in the X-Y plane.
        // bras_z is the same plane turned into Z-Y, and together they form a cross hanging 0.5
        // below the bell's base.
        cloche.addOrReplaceChild("bras_x", CubeListBuilder.create()
                .texOffs(51, 15).addBox(-1.75f, 0f, 0f, 3.5f, 10f, 0f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 0.5f, 0f, 0f, 0f, 0f));
        cloche.addOrReplaceChild("bras_z", CubeListBuilder.create()
                .texOffs(44, 15).addBox(0f, 0f, -1.75f, 0f, 10f, 3.5f, new CubeDeformation(0f), GRAIN, GRAIN),
                PartPose.offsetAndRotation(0f, 0.5f, 0f, 0f, 0f, 0f));

        // Must match the texture image size. Combined with GRAIN, it gives the 64-unit UV space
        // used by the texOffs values.
        return LayerDefinition.create(maille, 256, 256);
    }
}
