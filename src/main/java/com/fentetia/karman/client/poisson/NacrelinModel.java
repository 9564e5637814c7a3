/*
 * Builds and animates the Nacrelin client model, whose part tree hangs entirely from corps: the
 * head, two side fins, a dorsal fin and a two-link tail ending in a ribbon. setupAnim derives one
 * phase, onde, from age and runs it 2.1 times faster out of water. The fins flap as mirror images,
 * and the tail links follow with growing lag and amplitude. The constructor must use the same part
 * names and parents as createBodyLayer.
 */
package com.fentetia.karman.client.poisson;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.Nacrelin;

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

/** Modèle du Nacrélin : corps élancé, une paire de nageoires et une queue en deux segments terminée par un ruban. */
public class NacrelinModel extends HierarchicalModel<Nacrelin> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("nacrelin"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/nacrelin.png");
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/nacrelin_lueur.png");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart nageoireG;
    private final ModelPart nageoireD;
    private final ModelPart queue1;
    private final ModelPart queue2;
    private final ModelPart ruban;

    public NacrelinModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.nageoireG = corps.getChild("nageoire_g");
        this.nageoireD = corps.getChild("nageoire_d");
        this.queue1 = corps.getChild("queue1");
        this.queue2 = queue1.getChild("queue2");
        this.ruban = queue2.getChild("ruban");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // corps is the root's only child and carries every other part, so turning corps turns the
        // whole fish.
        PartDefinition corps = cube(racine, "corps", 0, 0, -2.0F, -1.5F, -3.0F, 4.0F, 3.0F, 6.0F, 0.0F, 22.0F, 0.0F);
        PartDefinition tete = cube(corps, "tete", 20, 0, -1.5F, -1.5F, -3.0F, 3.0F, 3.0F, 3.0F, 0.0F, 0.0F, -3.0F);
        cube(tete, "museau", 20, 8, -1.0F, -0.8F, -2.0F, 2.0F, 2.0F, 2.0F, 0.0F, 0.2F, -3.0F);
        cube(tete, "oeil_g", 24, 16, -0.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, -1.6F, 0.3F, -1.4F);
        cube(tete, "oeil_d", 24, 16, -1.5F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, 1.6F, 0.3F, -1.4F);

        cube(corps, "dorsale", 40, 0, -0.5F, 0.0F, -2.0F, 1.0F, 2.0F, 4.0F, 0.0F, 1.5F, 0.0F);
        cube(corps, "nageoire_g", 32, 0, -3.0F, -0.4F, -1.0F, 3.0F, 1.0F, 2.0F, -2.0F, 0.0F, -0.5F);
        cube(corps, "nageoire_d", 32, 0, 0.0F, -0.4F, -1.0F, 3.0F, 1.0F, 2.0F, 2.0F, 0.0F, -0.5F);

        // queue2 and ruban each pivot at z 3, the full depth of their parent's 3-deep box, so each
        // piece bends at the end of the one before.
        PartDefinition queue1 = cube(corps, "queue1", 0, 16, -1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 3.0F, 0.0F, 0.0F, 3.0F);
        PartDefinition queue2 = cube(queue1, "queue2", 0, 16, -1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 3.0F, 0.0F, 0.0F, 3.0F);
        cube(queue2, "ruban", 16, 16, -0.5F, -1.5F, 0.0F, 1.0F, 3.0F, 4.0F, 0.0F, 0.0F, 3.0F);

        return LayerDefinition.create(maille, 64, 64);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(Nacrelin entite, float pas, float amplitude, float age, float yawTete, float pitchTete) {
        // For example, at age 20 onde is 11.0 in water and 23.1 on land.
        float cadence = entite.isInWater() ? 1.0F : 2.1F;
        float onde = age * 0.55F * cadence;

        // Degrés en radians, atténués (0.3 et 0.2)
        corps.xRot = pitchTete * 0.0052359877F;
        // Head yaw and pitch turn corps rather than tete, so the whole fish faces its target. For
        // example, 30° of pitch gives 0.157 rad and 30° of yaw gives 0.105 rad, while tete only
        // adds a ±0.08 wobble.
        corps.yRot = yawTete * 0.0034906585F;
        tete.yRot = Mth.sin(onde) * 0.08F;

        // The fins roll 0.35 ± 0.45, so from -0.10 to 0.80 rad. The right fin takes the negated
        // angle, so the two flap as mirror images.
        nageoireG.zRot = 0.35F + Mth.sin(onde) * 0.45F;
        nageoireD.zRot = -0.35F - Mth.sin(onde) * 0.45F;

        // Tail links lag by 0.7 rad each and swing wider toward the tip (0.45, 0.65, then 0.85),
        // each added to its parent's yaw, so the wave travels backward and grows. ruban's cos roll
        // runs a quarter period ahead of queue1's sin.
        queue1.yRot = Mth.sin(onde) * 0.45F;
        queue2.yRot = Mth.sin(onde - 0.7F) * 0.65F;
        ruban.yRot = Mth.sin(onde - 1.4F) * 0.85F;
        ruban.zRot = Mth.cos(onde) * 0.12F;

        // On land corps rolls ±0.5 rad at raw age. The in-water reset is needed because rotations
        // persist between calls.
        if (!entite.isInWater()) {
            corps.zRot = Mth.sin(age) * 0.5F;
        } else {
            corps.zRot = 0.0F;
        }
    }

    /**
     * Adds or replaces a single-box child whose pose only offsets the pivot, so every rest angle
     * comes from setupAnim.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v,
                                       float x, float y, float z, float sx, float sy, float sz,
                                       float ox, float oy, float oz) {
        return parent.addOrReplaceChild(nom,
            CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, sx, sy, sz, CubeDeformation.NONE),
            PartPose.offset(ox, oy, oz));
    }
}
