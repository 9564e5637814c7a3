/*
 * Builds the mesh and per-frame animation for the alcyon entity on a 128x128 texture.
 * createBodyLayer builds a tree of boxes rooted at "corps": a head, two pectoral fins with hinged
 * tips, and two rear segments that end in a forked tail. The constructor fetches the baked parts
 * by the same child names, so every name and parent used in createBodyLayer must match a getChild
 * call. setupAnim overwrites rotations on these cached parts each frame, so a child's motion adds
 * to its parent's.
 */
package com.fentetia.karman.client.poisson;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.AlcyonDesNues;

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

/**
 * Modèle animé de l'alcyon des nues : un corps en trois segments, deux
 * nageoires pectorales articulées et une queue en fourche. L'animation
 * ondule le long du corps par retards de phase successifs.
 */
public class AlcyonDesNuesModel extends HierarchicalModel<AlcyonDesNues> {

    /**
     * Key the renderer bakes this model's parts from; it must be tied to createBodyLayer when
     * layers are registered.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("alcyon_des_nues"), "main");

    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/alcyon_des_nues.png");
    /**
     * Glow texture, drawn at full brightness by the renderer's eyes layer.
     */
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/alcyon_des_nues_lueur.png");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart pectoraleG;
    private final ModelPart pectoraleD;
    private final ModelPart pointeG;
    private final ModelPart pointeD;
    private final ModelPart dorsale;
    private final ModelPart corps2;
    private final ModelPart dorsale2;
    private final ModelPart corps3;
    private final ModelPart queue;
    private final ModelPart fourcheH;
    private final ModelPart fourcheB;

    /**
     * Walks the same parent chain as createBodyLayer (corps, then corps2, corps3, queue, then the
     * fork), so moving a part to a different parent means changing both places.
     */
    public AlcyonDesNuesModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.pectoraleG = corps.getChild("pectorale_g");
        this.pectoraleD = corps.getChild("pectorale_d");
        this.pointeG = pectoraleG.getChild("pointe_g");
        this.pointeD = pectoraleD.getChild("pointe_d");
        this.dorsale = corps.getChild("dorsale");
        this.corps2 = corps.getChild("corps2");
        this.dorsale2 = corps2.getChild("dorsale2");
        this.corps3 = corps2.getChild("corps3");
        this.queue = corps3.getChild("queue");
        this.fourcheH = queue.getChild("fourche_h");
        this.fourcheB = queue.getChild("fourche_b");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maillage = new MeshDefinition();
        PartDefinition racine = maillage.getRoot();

        // Corps avant et tête.
        PartDefinition corps = cube(racine, "corps", 0, 20, -5f, -3.5f, -8f, 10, 7, 16, 0, 18, 0);
        // The head pivot sits at z -8 of corps, which is the front face of the 16-deep body box (z
        // -8 to 8), so head pitch hinges at the neck.
        PartDefinition tete = cube(corps, "tete", 0, 44, -3.5f, -3f, -6f, 7, 6, 6, 0, 0.4f, -8f);
        // Snout, jaw, gills and eyes are children of tete, so they follow every head rotation
        // without being animated themselves.
        cube(tete, "museau", 32, 44, -2f, -1.2f, -4.5f, 4, 2.6f, 5, 0, -0.2f, -6f);
        cube(tete, "machoire", 32, 52, -1.6f, -0.8f, -3.2f, 3.2f, 1.2f, 3.5f, 0, -2.2f, -5.5f);
        cube(tete, "ouie_g", 52, 44, -0.6f, -2.2f, -1.5f, 1, 4, 3, -3.2f, -0.2f, -1f);
        cube(tete, "ouie_d", 52, 44, -0.4f, -2.2f, -1.5f, 1, 4, 3, 3.2f, -0.2f, -1f);
        cube(tete, "oeil_g", 0, 0, -1f, -1f, -0.5f, 2, 2, 1, -3.1f, 0.8f, -3.6f);
        cube(tete, "oeil_d", 8, 0, -1f, -1f, -0.5f, 2, 2, 1, 3.1f, 0.8f, -3.6f);
        cube(corps, "dorsale", 64, 16, -0.5f, -8f, -5f, 1, 8, 12, 0, 3.5f, -1f);
        cube(corps, "ventre", 64, 40, -2.5f, -1.5f, -4f, 5, 2, 10, 0, -3.2f, 0f);

        // Nageoires pectorales + pointes articulées.
        PartDefinition pectoraleG = cube(corps, "pectorale_g", 0, 64, -14f, -0.4f, -2f, 14, 1, 7, -4.5f, -1f, -3f);
        // The tip's pivot at x -14 is the outer edge of the 14-wide fin (box x -14 to 0), so the
        // tip bends at the fin's edge; the right side mirrors this with a box starting at 0 and a
        // pivot at +14.
        cube(pectoraleG, "pointe_g", 0, 74, -8f, -0.3f, -1.5f, 8, 1, 4, -14f, 0f, 1f);
        PartDefinition pectoraleD = cube(corps, "pectorale_d", 36, 64, 0f, -0.4f, -2f, 14, 1, 7, 4.5f, -1f, -3f);
        cube(pectoraleD, "pointe_d", 36, 74, 0f, -0.3f, -1.5f, 8, 1, 4, 14f, 0f, 1f);

        // Segments arrière du corps.
        PartDefinition corps2 = cube(corps, "corps2", 0, 84, -4f, -3f, 0f, 8, 6, 12, 0, 0.2f, 8f);
        cube(corps2, "dorsale2", 64, 54, -0.4f, -6f, 1f, 1, 6, 8, 0, 3f, 0f);
        // Each rear segment hinges on the back face of its parent: corps2 at z 8 (rear of corps),
        // corps3 at z 12 (rear of corps2's 12-deep box), and queue at z 10 (rear of corps3).
        PartDefinition corps3 = cube(corps2, "corps3", 0, 104, -2.5f, -2.2f, 0f, 5, 4.4f, 10, 0, 0.1f, 12f);
        cube(corps3, "anale", 80, 54, -0.4f, 0f, 1f, 1, 4, 6, 0, -2.2f, 2f);

        // Queue en fourche articulée.
        PartDefinition queue = cube(corps3, "queue", 40, 104, -1.2f, -1.2f, 0f, 2.4f, 2.4f, 7, 0, 0f, 10f);
        // The fork lobes get a fixed opening angle here (-0.55 and 0.5 rad on x); setupAnim writes
        // only their yRot, so this spread is never overwritten.
        queue.addOrReplaceChild("fourche_h", CubeListBuilder.create().texOffs(64, 70)
                .addBox(-0.4f, -6f, 0f, 0.8f, 6f, 8f), PartPose.offsetAndRotation(0f, 0.2f, 6f, -0.55f, 0f, 0f));
        queue.addOrReplaceChild("fourche_b", CubeListBuilder.create().texOffs(84, 70)
                .addBox(-0.4f, 0f, 0f, 0.8f, 6f, 8f), PartPose.offsetAndRotation(0f, -0.2f, 6f, 0.5f, 0f, 0f));

        // Every texOffs above, for example (80, 54), must lie inside this 128x128 texture size.
        return LayerDefinition.create(maillage, 128, 128);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    /**
     * Ondulation le long du corps : chaque segment suit la même onde avec un
     * retard de phase croissant vers la queue.
     */
    @Override
    public void setupAnim(AlcyonDesNues entite, float marche, float vitesse, float age, float netY, float netX) {
        // All three body waves share a frequency of 0.16 rad per tick (a period of about 39 ticks)
        // and each lags 0.7 rad more, so the bend travels toward the tail; the fin beat uses a
        // slower 0.12 (about 52 ticks).
        float ondeTete = Mth.sin(age * 0.16f);
        float ondeMilieu = Mth.sin(age * 0.16f - 0.7f);
        float ondeQueue = Mth.sin(age * 0.16f - 1.4f);
        float batement = Mth.sin(age * 0.12f);

        // Look angles arrive in degrees and are converted and damped; a netX of 20° gives about 20
        // × 0.01745 × 0.15 ≈ 0.052 rad of body pitch.
        corps.xRot = netX * Mth.DEG_TO_RAD * 0.15f;
        corps.yRot = netY * Mth.DEG_TO_RAD * 0.08f + ondeTete * 0.04f;

        tete.xRot = netX * Mth.DEG_TO_RAD * 0.12f;
        tete.yRot = ondeTete * 0.05f;

        // Yaw amplitude grows toward the tail (0.16, 0.28, 0.42), and because segments are nested,
        // the tail's total swing is the sum of its parents' yaw.
        corps2.yRot = ondeTete * 0.16f;
        corps2.xRot = ondeTete * 0.03f;
        corps3.yRot = ondeMilieu * 0.28f;
        queue.yRot = ondeQueue * 0.42f;
        queue.xRot = ondeQueue * 0.04f;
        fourcheH.yRot = ondeQueue * 0.12f;
        fourcheB.yRot = ondeQueue * 0.12f;

        // The fins rest angled at 0.35 rad and beat by ±0.22, ranging from 0.13 to 0.57; the right
        // side is negated so both fins lift together.
        pectoraleG.zRot = 0.35f + batement * 0.22f;
        pectoraleD.zRot = -0.35f - batement * 0.22f;
        pointeG.zRot = batement * 0.18f;
        pointeD.zRot = -batement * 0.18f;

        // The two dorsal fins sway on their own slower wave, with the rear one offset by 0.4 rad.
        dorsale.zRot = Mth.sin(age * 0.09f) * 0.04f;
        dorsale2.zRot = Mth.sin(age * 0.09f + 0.4f) * 0.05f;
    }

    /**
     * Adds one box with its UV origin and an unrotated pivot offset; addOrReplaceChild means a
     * repeated name replaces the earlier part.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v,
                                        float x, float y, float z, float lx, float ly, float lz,
                                        float px, float py, float pz) {
        return parent.addOrReplaceChild(nom, CubeListBuilder.create().texOffs(u, v)
                .addBox(x, y, z, lx, ly, lz, CubeDeformation.NONE), PartPose.offset(px, py, pz));
    }
}
