/*
 * Animates the hermine mesh built by HermineDesNueesForme and lists its coat textures. The
 * constructor looks up each named part once. setupAnim rebuilds the pose every frame from the
 * reset default, then either runs the walk cycle or hands off to seDresser for the sitting pose.
 * poseSurLEpaule is a separate entry point for the shoulder layer, which drives the same parts
 * from an age value alone, with no entity.
 */
package com.fentetia.karman.client.compagnon;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.compagnon.HermineDesNuees;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Le modèle de l'hermine des nuées : marche, pose assise et pose sur
 * l'épaule.
 */
public class HermineDesNueesModel extends HierarchicalModel<HermineDesNuees> {
    /**
     * Key that both the entity renderer and the shoulder layer bake their model from.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("hermine_des_nuees"), "main");
    /**
     * A coat index selects its texture by position in this array, so reordering the names changes
     * which texture each index shows.
     */
    public static final ResourceLocation[] TEXTURES = pelages("neige", "cendre", "hiver", "sable", "encre", "aurore");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart queue;
    private final ModelPart bout;
    private final ModelPart patteAvD;
    private final ModelPart patteAvG;
    private final ModelPart patteArD;
    private final ModelPart patteArG;

    /**
     * Une texture par pelage, dans l'ordre des noms donnés.
     */
    private static ResourceLocation[] pelages(String... noms) {
        // Each name becomes the path textures/entity/hermine_des_nuees/<name>.png in the module's
        // namespace; for example, neige maps to .../neige.png.
        ResourceLocation[] textures = new ResourceLocation[noms.length];
        for (int i = 0; i < noms.length; i++) {
            textures[i] = KarmanModule.id("textures/entity/hermine_des_nuees/" + noms[i] + ".png");
        }
        return textures;
    }

    /**
     * The head and tail are reached through corps, and the tail tip through queue, matching the
     * nesting built in creer.
     */
    public HermineDesNueesModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.queue = corps.getChild("queue");
        this.bout = queue.getChild("bout");
        this.patteAvD = racine.getChild("patte_avd");
        this.patteAvG = racine.getChild("patte_avg");
        this.patteArD = racine.getChild("patte_ard");
        this.patteArG = racine.getChild("patte_arg");
    }

    public static LayerDefinition createBodyLayer() {
        return HermineDesNueesForme.creer();
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(HermineDesNuees hermine, float pas, float amplitude, float age, float yaw, float pitch) {
        // Several values below are added with +=, so each frame must start from the default pose.
        // Without this reset, rotations and offsets would pile up from one frame to the next.
        this.racine.getAllParts().forEach(ModelPart::resetPose);

        if (this.young) {
            // tête agrandie chez le petit
            this.tete.xScale = 1.35F;
            this.tete.yScale = 1.35F;
            this.tete.zScale = 1.35F;
        }

        // The look angles arrive in degrees and are added on top of the head's default rotation.
        this.tete.xRot += pitch * Mth.DEG_TO_RAD;
        this.tete.yRot += yaw * Mth.DEG_TO_RAD;

        // Sitting skips the walk cycle, so the rear legs keep their reset rotation.
        if (hermine.isInSittingPose()) {
            seDresser(age);
            return;
        }

        // pattes en opposition, corps et queue qui ondulent
        float course = Mth.cos(pas * 1.1F) * 1.3F * amplitude;
        this.patteAvD.xRot = course;
        this.patteAvG.xRot = course;
        this.patteArD.xRot = -course;
        this.patteArG.xRot = -course;
        this.corps.xRot += Mth.sin(pas * 1.1F) * 0.12F * amplitude;
        // Lowering y raises the body in model space, here by up to 0.5 at full amplitude. Because
        // of abs, the body bounces twice per leg cycle.
        this.corps.y -= Math.abs(Mth.sin(pas * 1.1F)) * 0.5F * amplitude;
        // The tail sways slowly with age, and its pitch drops by up to 0.2 rad as amplitude rises
        // to 1.
        this.queue.xRot += Mth.sin(age * 0.2F) * 0.12F - amplitude * 0.2F;
        this.queue.yRot = Mth.sin(age * 0.13F) * 0.2F;
    }

    /**
     * Sets corps.xRot outright instead of adding to it. The front legs are moved by hand because
     * they hang from the root and do not follow the body.
     */
    private void seDresser(float age) {
        // dressée sur les pattes arrière, pattes avant relevées
        this.corps.xRot = -1.25F;
        this.corps.y -= 2.6F;
        this.corps.z += 1.2F;
        // The head is a child of the body, so this 1.15 cancels most of the -1.25 body pitch. The
        // head's net pitch is about -0.1 rad, plus the look pitch and a small bob.
        this.tete.xRot += 1.15F + Mth.sin(age * 0.3F) * 0.04F;
        this.patteAvD.xRot = -0.35F;
        this.patteAvD.y -= 6.0F;
        this.patteAvD.z += 2.0F;
        this.patteAvG.xRot = -0.35F;
        this.patteAvG.y -= 6.0F;
        this.patteAvG.z += 2.0F;
        this.queue.xRot = -1.2F;
        this.bout.xRot = -0.3F;
    }

    /**
     * Pose de l'hermine sur l'épaule d'un joueur : pattes repliées, queue
     * relevée, tête qui oscille doucement.
     */
    public void poseSurLEpaule(float age) {
        // Starts from the default pose, as setupAnim does, so nothing left by an earlier use of
        // this model carries over.
        this.racine.getAllParts().forEach(ModelPart::resetPose);

        this.corps.y += 0.9F;
        // The front legs fold by -1.2 rad and the rear legs by 1.2. Each leg is pulled up by 0.6
        // and moved 0.4 along z, forward for the front pair and back for the rear pair.
        this.patteAvD.xRot = -1.2F; this.patteAvD.y -= 0.6F; this.patteAvD.z -= 0.4F;
        this.patteAvG.xRot = -1.2F; this.patteAvG.y -= 0.6F; this.patteAvG.z -= 0.4F;
        this.patteArD.xRot = 1.2F; this.patteArD.y -= 0.6F; this.patteArD.z += 0.4F;
        this.patteArG.xRot = 1.2F; this.patteArG.y -= 0.6F; this.patteArG.z += 0.4F;
        this.queue.xRot = -0.9F + Mth.sin(age * 0.08F) * 0.08F;
        this.bout.xRot = -0.4F;
        this.tete.xRot = Mth.sin(age * 0.1F) * 0.06F;
        this.tete.yRot = Mth.sin(age * 0.045F) * 0.4F;
    }
}
