/*
 * Builds and animates the client-side model of EcorcheurDesNues. createBodyLayer declares a part
 * tree on a 64×64 texture, the constructor looks up the animated parts of that tree by name, and
 * setupAnim rewrites their rotations on every call. The parts form a chain tete → corps → segment
 * → queue → caudale, so a rotation on any part also carries every part below it. All swimming
 * motion comes from one phase, onde, derived from age, and each tail link lags that phase further,
 * so the sway travels from the body to the tail fin.
 */
package com.fentetia.karman.client.poisson;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.EcorcheurDesNues;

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

public class EcorcheurDesNuesModel extends HierarchicalModel<EcorcheurDesNues> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("ecorcheur_des_nues"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/ecorcheur_des_nues.png");
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/ecorcheur_des_nues_lueur.png");

    private final ModelPart racine;
    private final ModelPart tete;
    private final ModelPart machoire;
    private final ModelPart corps;
    private final ModelPart segment;
    private final ModelPart queue;
    private final ModelPart caudale;
    private final ModelPart fauxG;
    private final ModelPart fauxD;
    private final ModelPart voile;

    /**
     * Parts are resolved through the same parent chain that createBodyLayer builds. A renamed or
     * reparented part there must be changed here too, or getChild throws when the model is built.
     */
    public EcorcheurDesNuesModel(ModelPart racine) {
        this.racine = racine;
        this.tete = racine.getChild("tete");
        this.machoire = tete.getChild("machoire");
        this.corps = tete.getChild("corps");
        this.segment = corps.getChild("segment");
        this.queue = segment.getChild("queue");
        this.caudale = queue.getChild("caudale");
        this.fauxG = corps.getChild("faux_g");
        this.fauxD = corps.getChild("faux_d");
        this.voile = corps.getChild("voile");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        PartDefinition tete = cube(racine, "tete", 0, 0, -2.5F, -2.0F, -6.0F, 5.0F, 4.0F, 6.0F, 0.0F, 20.0F, -4.0F);
        cube(tete, "museau", 0, 10, -1.5F, -1.0F, -3.0F, 3.0F, 2.0F, 3.0F, 0.0F, 0.2F, -6.0F);
        cube(tete, "machoire", 22, 0, -2.5F, 0.0F, -5.0F, 5.0F, 2.0F, 5.0F, 0.0F, 1.5F, -1.0F);
        cube(tete, "oeil_g", 48, 16, -0.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, -2.4F, 0.4F, -3.5F);
        cube(tete, "oeil_d", 48, 16, -1.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, 2.4F, 0.4F, -3.5F);

        // corps hangs from tete's pivot, so head yaw and pitch in setupAnim swing the body and the
        // whole tail along with the head.
        PartDefinition corps = cube(tete, "corps", 0, 16, -2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 7.0F, 0.0F, 0.0F, 0.0F);
        cube(corps, "voile", 44, 0, -0.5F, -6.0F, -1.0F, 1.0F, 6.0F, 10.0F, 0.0F, -2.0F, 1.0F);
        cube(corps, "faux_g", 22, 32, -8.0F, -0.4F, -1.5F, 8.0F, 1.0F, 3.0F, -2.0F, 0.6F, 2.0F);
        cube(corps, "faux_d", 22, 32, 0.0F, -0.4F, -1.5F, 8.0F, 1.0F, 3.0F, 2.0F, 0.6F, 2.0F);

        // segment pivots at z 7, the back end of corps' 7-deep box, and queue pivots at z 6, the
        // end of segment's 6-deep box, so each joint bends where the previous piece ends.
        PartDefinition segment = cube(corps, "segment", 30, 16, -1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 6.0F, 0.0F, 0.0F, 7.0F);
        PartDefinition queue = cube(segment, "queue", 0, 32, -1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 6.0F, 0.0F, 0.0F, 6.0F);
        cube(queue, "caudale", 16, 32, -0.5F, -2.5F, 0.0F, 1.0F, 5.0F, 4.0F, 0.0F, 0.0F, 6.0F);

        return LayerDefinition.create(maille, 64, 64);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(EcorcheurDesNues entite, float pas, float amplitude, float age, float yawTete, float pitchTete) {
        // Out of water the phase runs 1.8 times faster. For example, at age 10 while not hunting,
        // onde is 4.0 in water but 7.2 on land.
        float mer = entite.isInWater() ? 1.0F : 1.8F;
        float onde = age * (entite.chasse() ? 0.7F : 0.4F) * mer;
        float fouet = Mth.sin(onde);

        tete.xRot = pitchTete * Mth.DEG_TO_RAD * 0.35F;
        tete.yRot = yawTete * Mth.DEG_TO_RAD * 0.25F;

        float gueule = entite.chasse() ? 0.55F : 0.08F;
        // While hunting, the jaw opens to 0.55 rad with a ±0.12 chatter (0.43 to 0.67); otherwise
        // it rests between 0.04 and 0.12. The 1.4 factor makes the jaw move faster than the tail.
        machoire.xRot = gueule + Mth.sin(onde * 1.4F) * (entite.chasse() ? 0.12F : 0.04F);

        corps.yRot = fouet * 0.12F;
        // Each link lags its parent by 0.6 rad of phase, and each value adds to the parent's turn.
        // With onde 4.0, corps gets -0.09, segment -0.07, queue 0.15 and caudale 0.28 rad.
        segment.yRot = Mth.sin(onde - 0.6F) * 0.28F;
        queue.yRot = Mth.sin(onde - 1.2F) * 0.45F;
        caudale.yRot = Mth.sin(onde - 1.8F) * 0.35F;

        // faucille swings from 0.05 to 0.45, so faux_g rolls between 0.4 and 0.8 rad and faux_d
        // mirrors it with the opposite sign.
        float faucille = 0.25F + Mth.sin(onde) * 0.2F;
        fauxG.zRot = 0.35F + faucille;
        fauxD.zRot = -0.35F - faucille;
        fauxG.yRot = 0.2F;
        fauxD.yRot = -0.2F;
        voile.zRot = Mth.sin(onde * 0.5F) * 0.05F;

        // On land the head rolls with raw age rather than onde, so hunting does not change the
        // rate. The in-water reset is needed because part rotations keep their last value between
        // calls.
        if (!entite.isInWater()) {
            tete.zRot = Mth.sin(age) * 0.45F;
        } else {
            tete.zRot = 0.0F;
        }
    }

    /**
     * Adds or replaces the named child with one box and a pose that only offsets the pivot, so
     * every part is unrotated until setupAnim writes its angles.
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
