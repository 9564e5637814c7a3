/*
 * Builds and animates the VoiliereCeleste client model: a wide corps carrying a head with two
 * horns, two-piece wings, a dorsal veil and a tail with two lobes. setupAnim picks one of two
 * postures on each call. When plane() is true it delegates to planer and returns; otherwise it
 * drives a swimming cycle from three sine waves of age at different rates. Both postures write the
 * same set of rotations, so switching between them leaves no angle from the other behind. Part
 * names and parents in the constructor must match createBodyLayer.
 */
package com.fentetia.karman.client.poisson;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.VoiliereCeleste;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Modèle de la Voilière céleste, avec une posture dédiée au vol plané. */
public class VoiliereCelesteModel extends HierarchicalModel<VoiliereCeleste> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("voiliere_celeste"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/voiliere_celeste.png");
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/voiliere_celeste_lueur.png");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart aileG;
    private final ModelPart aileD;
    private final ModelPart pointeG;
    private final ModelPart pointeD;
    private final ModelPart queue;
    private final ModelPart lobeG;
    private final ModelPart lobeD;
    private final ModelPart corneG;
    private final ModelPart corneD;

    public VoiliereCelesteModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.aileG = corps.getChild("aile_g");
        this.aileD = corps.getChild("aile_d");
        this.pointeG = aileG.getChild("pointe_g");
        this.pointeD = aileD.getChild("pointe_d");
        this.queue = corps.getChild("queue");
        this.lobeG = queue.getChild("lobe_g");
        this.lobeD = queue.getChild("lobe_d");
        this.corneG = tete.getChild("corne_g");
        this.corneD = tete.getChild("corne_d");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        PartDefinition corps = cube(racine, "corps", 0, 0, -5.0F, -1.5F, -6.0F, 10.0F, 3.0F, 12.0F, 0.0F, 20.0F, 0.0F);
        PartDefinition tete = cube(corps, "tete", 0, 16, -3.0F, -1.5F, -4.0F, 6.0F, 3.0F, 4.0F, 0.0F, 0.0F, -6.0F);
        cube(tete, "museau", 20, 16, -2.0F, -0.8F, -3.0F, 4.0F, 2.0F, 3.0F, 0.0F, 0.2F, -4.0F);
        cube(tete, "corne_g", 34, 16, -4.0F, -0.4F, -2.0F, 4.0F, 1.0F, 3.0F, -3.0F, 0.0F, -1.5F);
        cube(tete, "corne_d", 34, 16, 0.0F, -0.4F, -2.0F, 4.0F, 1.0F, 3.0F, 3.0F, 0.0F, -1.5F);
        cube(tete, "oeil_g", 44, 0, -0.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, -2.8F, 0.4F, -2.5F);
        cube(tete, "oeil_d", 44, 0, -1.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, 2.8F, 0.4F, -2.5F);

        cube(corps, "voile", 0, 40, -0.5F, 0.0F, -4.0F, 1.0F, 3.0F, 8.0F, 0.0F, 1.5F, -1.0F);

        // aile_g's box spans x -11..0 from its pivot, and pointe_g pivots at -11, the wing's outer
        // edge, so rolling the tip folds it at the end of the wing. The right side mirrors this
        // with positive offsets.
        PartDefinition aileG = cube(corps, "aile_g", 0, 24, -11.0F, -0.5F, -4.0F, 11.0F, 1.0F, 8.0F, -5.0F, 0.0F, 0.0F);
        cube(aileG, "pointe_g", 0, 34, -8.0F, -0.4F, -2.5F, 8.0F, 1.0F, 5.0F, -11.0F, 0.0F, 0.5F);
        PartDefinition aileD = cube(corps, "aile_d", 0, 24, 0.0F, -0.5F, -4.0F, 11.0F, 1.0F, 8.0F, 5.0F, 0.0F, 0.0F);
        cube(aileD, "pointe_d", 0, 34, 0.0F, -0.4F, -2.5F, 8.0F, 1.0F, 5.0F, 11.0F, 0.0F, 0.5F);

        // The lobes pivot 5 units down queue's 6-deep box and are its children, so their yaw adds
        // to the tail's.
        PartDefinition queue = cube(corps, "queue", 36, 24, -1.5F, -1.0F, 0.0F, 3.0F, 2.0F, 6.0F, 0.0F, 0.0F, 6.0F);
        cube(queue, "lobe_g", 36, 32, -6.0F, -0.5F, 0.0F, 6.0F, 1.0F, 4.0F, -1.5F, 0.0F, 5.0F);
        cube(queue, "lobe_d", 36, 32, 0.0F, -0.5F, 0.0F, 6.0F, 1.0F, 4.0F, 1.5F, 0.0F, 5.0F);

        return LayerDefinition.create(maille, 64, 64);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(VoiliereCeleste entite, float pas, float amplitude, float age, float yawTete, float pitchTete) {
        // The early return keeps the swimming values below from overwriting the gliding posture.
        if (entite.plane()) {
            planer(entite, age);
            return;
        }

        // Out of water every rate runs 1.7 times faster. battement swings ±0.32 rad, souple moves
        // more slowly (0.18 against 0.28) and fouet faster (0.42).
        float cadence = entite.isInWater() ? 1.0F : 1.7F;
        float battement = Mth.sin(age * 0.28F * cadence) * 0.32F;
        float souple = Mth.sin(age * 0.18F * cadence);

        // Degrés en radians, atténués (0.25, 0.15 et 0.2)
        corps.xRot = pitchTete * 0.004363323F + souple * 0.04F;
        // Yaw turns all of corps (60° gives 0.157 rad). tete's pitch stacks on corps' pitch
        // because tete is a child, so 20° of pitch tilts the body 0.087 rad and the head 0.157 rad
        // in total, before souple's ±0.04 rock.
        corps.yRot = yawTete * 0.0026179939F;
        tete.xRot = pitchTete * 0.0034906585F;

        // The wings roll 0.18 ± 0.32, so from -0.14 to 0.50 rad, as mirror images. The tips add
        // 0.55 of the same beat on top of their wing, bending up to 0.176 rad further.
        aileG.zRot = 0.18F + battement;
        aileD.zRot = -0.18F - battement;
        pointeG.zRot = battement * 0.55F;
        pointeD.zRot = -battement * 0.55F;

        float fouet = Mth.sin(age * 0.42F * cadence);
        // The lobes are children of queue, so their total yaw is fouet × 0.80 while queue alone
        // turns fouet × 0.35. Lobe roll and horn splay breathe with souple around fixed rest
        // angles.
        queue.yRot = fouet * 0.35F;
        lobeG.yRot = fouet * 0.45F;
        lobeD.yRot = fouet * 0.45F;
        lobeG.zRot = 0.15F + souple * 0.08F;
        lobeD.zRot = -0.15F - souple * 0.08F;
        corneG.yRot = 0.25F + souple * 0.08F;
        corneD.yRot = -0.25F - souple * 0.08F;

        // Out of water corps rolls ±0.35 rad at 0.9 × age. The reset in water is needed because
        // rotations persist between calls.
        if (!entite.isInWater()) {
            corps.zRot = Mth.sin(age * 0.9F) * 0.35F;
        } else {
            corps.zRot = 0.0F;
        }
    }

    // Posture plane : voiles toutes ouvertes, corps stable, ondulation minimale.
    private void planer(VoiliereCeleste entite, float age) {
        // frisson is a ±0.03 shiver. battement adds a ±0.4 wing beat only when getXRot is below
        // -10, which in Minecraft's convention means nose up by more than 10°; otherwise the wings
        // hold steady.
        float frisson = Mth.sin(age * 0.8F) * 0.03F;
        float battement = (entite.getXRot() < -10.0F) ? Mth.sin(age * 0.9F) * 0.4F : 0.0F;

        // Zeroing corps and tete clears any pitch, yaw or roll left by the swimming branch.
        corps.xRot = 0.0F;
        corps.yRot = 0.0F;
        corps.zRot = 0.0F;
        tete.xRot = 0.0F;

        // The wings stay near flat at 0.05 ± 0.03, plus ±0.4 while climbing. The tips hold 0.2
        // with a doubled shiver, so from 0.14 to 0.26.
        aileG.zRot = 0.05F + frisson + battement;
        aileD.zRot = -0.05F - frisson - battement;
        pointeG.zRot = 0.2F + frisson * 2.0F;
        pointeD.zRot = -0.2F - frisson * 2.0F;

        // The lobes copy queue's yaw and, as its children, end up turned twice as far (up to
        // ±0.12). Lobe roll and horn splay take fixed values wider than the swimming rest angles:
        // 0.25 against 0.15, and 0.4 against 0.25.
        queue.yRot = Mth.sin(age * 0.25F) * 0.06F;
        lobeG.yRot = queue.yRot;
        lobeD.yRot = queue.yRot;
        lobeG.zRot = 0.25F;
        lobeD.zRot = -0.25F;
        corneG.yRot = 0.4F;
        corneD.yRot = -0.4F;
    }

    /**
     * Adds or replaces a one-box child whose pose only offsets the pivot, so each part's rest
     * rotation is zero until setupAnim sets it.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v,
                                       float x, float y, float z, float sx, float sy, float sz,
                                       float ox, float oy, float oz) {
        return parent.addOrReplaceChild(nom,
            CubeListBuilder.create().texOffs(u, v)
                .addBox(x, y, z, sx, sy, sz, CubeDeformation.NONE),
            PartPose.offset(ox, oy, oz));
    }
}
