/*
 * Defines and animates a winged, horned, four-legged creature. createBodyLayer builds a named part
 * tree once as a 512-by-512 textured mesh, and the constructor then looks up the parts it animates
 * by those same names. Each frame, setupAnim resets the shared base pose and picks one of three
 * exclusive poses from the entity's state: resting, flying, or walking on the ground. The wool
 * layers are hidden whenever the entity reports it is shorn. Part poses persist on the ModelPart
 * objects between frames, so any value a branch changes must be reset at the top or set in every
 * branch.
 */
package com.fentetia.karman.client.chrysomallos;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.chrysomallos.Chrysomallos;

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
 * Modèle du chrysomallos : corps couvert d'une toison, cou à crinière, tête cornue,
 * deux ailes à trois segments, queue à houppe et quatre pattes articulées. Une fois
 * tondu, la toison, le poitrail, la croupe, la crinière et la houppe sont masqués.
 */
public class ChrysomallosModel extends HierarchicalModel<Chrysomallos> {
    /**
     * Passed as both the U and V texture scale of every box, so all cubes map their UVs against
     * the sheet in the same way.
     */
    private static final float GRAIN = 0.25F;

    /**
     * ChrysomallosRenderer bakes this layer location, and the tree it yields must contain every
     * child name the constructor asks for.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            KarmanModule.id("chrysomallos"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/chrysomallos.png");

    private final ModelPart racine;
    private final ModelPart corps, cou, tete, machoire;
    private final ModelPart aileG, milieuG, pointeG, aileD, milieuD, pointeD;
    private final ModelPart queue, toison, poitrail, croupe, criniere, houppe;
    private final ModelPart patteAvG, basAvG, patteAvD, basAvD, patteArG, basArG, patteArD, basArD;

    /**
     * The lookups follow the tree built in createBodyLayer: a name or parent that differs there
     * makes getChild fail. The four lower legs can all be named "bas" because each one hangs under
     * a different thigh part.
     */
    public ChrysomallosModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.cou = corps.getChild("cou");
        this.tete = cou.getChild("tete");
        this.machoire = tete.getChild("machoire");
        this.aileG = corps.getChild("aile_g");
        this.milieuG = aileG.getChild("milieu_g");
        this.pointeG = milieuG.getChild("pointe_g");
        this.aileD = corps.getChild("aile_d");
        this.milieuD = aileD.getChild("milieu_d");
        this.pointeD = milieuD.getChild("pointe_d");
        this.queue = corps.getChild("queue");
        this.toison = corps.getChild("toison");
        this.poitrail = corps.getChild("poitrail");
        this.croupe = corps.getChild("croupe");
        this.criniere = cou.getChild("criniere");
        this.houppe = queue.getChild("houppe");
        this.patteAvG = corps.getChild("patte_avg");
        this.basAvG = patteAvG.getChild("bas");
        this.patteAvD = corps.getChild("patte_avd");
        this.basAvD = patteAvD.getChild("bas");
        this.patteArG = corps.getChild("patte_arg");
        this.basArG = patteArG.getChild("bas");
        this.patteArD = corps.getChild("patte_ard");
        this.basArD = patteArD.getChild("bas");
    }

    /**
     * Each cube call takes the texture offset (u, v), the box's corner relative to its pivot, the
     * box size, and the pivot offset from the parent. For example, the body box spans x from -6 to
     * 6, y from 0 to 10 and z from -9 to 9 around a pivot at (0, 8, 2).
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // Le corps et ses couches de laine, gonflées pour recouvrir le tronc.
        PartDefinition corps = cube(racine, "corps", 0, 0, -6, 0, -9, 12, 10, 18, 0, 8, 2);
        // The inflation values (0.7, 0.35, 0.4) grow each box outward on every side without
        // changing its texture footprint, so the wool sits just outside the body surface.
        deformation(corps, "toison", 0, 32, -6, -1, -8, 12, 9, 14, 0, 1, -1, 0.7F);
        deformation(corps, "poitrail", 64, 32, -4, 0, -3, 8, 7, 4, 0, 3, -9, 0.35F);
        deformation(corps, "croupe", 64, 48, -5, -1, -2, 10, 8, 6, 0, 1, 7, 0.4F);

        // Le cou et sa crinière.
        PartDefinition cou = cube(corps, "cou", 0, 64, -3, -6, -3, 6, 7, 6, 0, 2, -8);
        deformation(cou, "criniere", 28, 64, -3.5F, -2, -3, 7, 6, 5, 0, -3, 0.5F, 0.45F);

        // La tête : front, museau, mâchoire, yeux, oreilles et cornes.
        PartDefinition tete = cube(cou, "tete", 64, 0, -3.5F, -6, -6, 7, 7, 7, 0, -5, -2);
        cube(tete, "front", 64, 16, -2.5F, -2, -1, 5, 2, 2, 0, -6, -4);
        cube(tete, "museau", 92, 0, -2, -1.5F, -4, 4, 3, 4, 0, -1.5F, -6);
        cube(tete, "machoire", 92, 10, -1.8F, 0, -3.5F, 3.6F, 1.5F, 3.5F, 0, 0.6F, -6);
        cube(tete, "oeil_g", 112, 0, 0, -1, -1, 1, 2, 1, 2.6F, -3.5F, -5.2F);
        cube(tete, "oeil_d", 112, 0, -1, -1, -1, 1, 2, 1, -2.6F, -3.5F, -5.2F);
        cube(tete, "oreille_g", 112, 6, -2, -1, -0.5F, 2, 3, 1, -3.2F, -4.5F, -1);
        cube(tete, "oreille_d", 112, 6, 0, -1, -0.5F, 2, 3, 1, 3.2F, -4.5F, -1);
        // The sign pair mirrors the horns: x places them on opposite sides, and the sign factor
        // flips their yaw and roll.
        corne(tete, "corne_g", -2.4F, 1);
        corne(tete, "corne_d", 2.4F, -1);

        // A factor of -1 puts the "g" wing at x -5.2, just inside the body's half-width of 6.
        aile(corps, "g", -1);
        aile(corps, "d", 1);

        // The tail pivots at z 9, the back face of the body box.
        PartDefinition queue = cube(corps, "queue", 92, 18, -1.5F, 0, 0, 3, 3, 3, 0, 3, 9);
        cube(queue, "houppe", 92, 26, -2, 0, 0, 4, 4, 4, 0, 1, 2.5F);

        // Les quatre pattes, avant et arrière de chaque côté.
        patte(corps, "patte_avg", -3.6F, -6);
        patte(corps, "patte_avd", 3.6F, -6);
        patte(corps, "patte_arg", -3.4F, 6);
        patte(corps, "patte_ard", 3.4F, 6);

        // The texture offsets above reach at most u 112 and v 108, well inside this sheet size.
        return LayerDefinition.create(maille, 512, 512);
    }

    /**
     * Builds a chain of four tapering segments, each a child of the one before. Each segment's
     * pivot sits slightly inside the tip of its parent (offset -4.6 on a 5-high box), so rotations
     * accumulate into a curl. The sign factor multiplies only the yaw and roll, so the left and
     * right horns curl as mirror images.
     */
    private static void corne(PartDefinition tete, String nom, float x, float sens) {
        PartDefinition segment = tete.addOrReplaceChild(nom, CubeListBuilder.create()
                        .texOffs(0, 96).addBox(-1.4F, -5, -1.4F, 2.8F, 5, 2.8F,
                                CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(x, -5.2F, -1.5F, 0.15F, sens * 0.15F, sens * 0.85F));

        PartDefinition sousSegment = segment.addOrReplaceChild(nom + "2", CubeListBuilder.create()
                        .texOffs(16, 96).addBox(-1.15F, -4.5F, -1.15F, 2.3F, 4.5F, 2.3F,
                                CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(0, -4.6F, 0, -0.85F, sens * 0.35F, sens * 0.55F));

        PartDefinition pointeCorne = sousSegment.addOrReplaceChild(nom + "3", CubeListBuilder.create()
                        .texOffs(28, 96).addBox(-0.9F, -4, -0.9F, 1.8F, 4, 1.8F,
                                CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(0, -4.1F, 0, -0.95F, sens * 0.2F, sens * 0.4F));

        pointeCorne.addOrReplaceChild(nom + "4", CubeListBuilder.create()
                        .texOffs(40, 96).addBox(-0.6F, -3.2F, -0.6F, 1.2F, 3.2F, 1.2F,
                                CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(0, -3.6F, 0.2F, -0.7F, 0, sens * 0.25F));
    }

    /**
     * The side factor only chooses the pivot's sign. Each segment starts a little before its
     * parent's end (8.6 on a 9-high base, 7.6 on an 8-high middle) so the joints overlap, and the
     * orb hangs at mid-height of the base segment.
     */
    private static void aile(PartDefinition corps, String cote, float sens) {
        float x = sens < 0 ? -5.2F : 5.2F;
        // Trois segments d'aile emboîtés, et un orbe sur le segment de base.
        PartDefinition aile = cube(corps, "aile_" + cote, 0, 80, -1.2F, 0, -3, 2.4F, 9, 7, x, 1.2F, -3);
        PartDefinition milieu = cube(aile, "milieu_" + cote, 24, 80, -1, 0, -2.5F, 2, 8, 6, 0, 8.6F, 0.2F);
        cube(milieu, "pointe_" + cote, 44, 80, -0.8F, 0, -2, 1.6F, 7, 4, 0, 7.6F, 0.4F);
        cube(aile, "orbe_" + cote, 112, 16, -1.2F, -1.2F, -1.2F, 2.4F, 2.4F, 2.4F, 0, 4, 1);
    }

    /**
     * Each child starts just before its parent's end (4.6 on a 5-high thigh, 3.4 on a 4-high lower
     * leg), leaving no gap when the joint bends. The hoof has no field, so it simply follows the
     * lower leg.
     */
    private static void patte(PartDefinition corps, String nom, float x, float z) {
        // Haut, bas puis sabot, chacun enfant du précédent.
        PartDefinition haut = cube(corps, nom, 0, 108, -2, 0, -2, 4, 5, 4, x, 9, z);
        PartDefinition bas = cube(haut, "bas", 20, 108, -1.6F, 0, -1.6F, 3.2F, 4, 3.2F, 0, 4.6F, 0.2F);
        cube(bas, "sabot", 40, 108, -1.8F, 0, -2, 3.6F, 2, 3.6F, 0, 3.4F, 0.1F);
    }

    /**
     * The resting pose is tested before the flying pose, so a resting entity never shows the
     * flight pose even when it also reports flying.
     */
    @Override
    public void setupAnim(Chrysomallos entite, float pas, float amplitude,
                          float age, float yaw, float pitch) {
        // A slow breathing sway of at most 0.025 radians, with a period of about 90 ticks (2π /
        // 0.07).
        float souffle = Mth.sin(age * 0.07F) * 0.025F;
        boolean vol = entite.vole();
        boolean repos = entite.seRepose();
        boolean tondu = entite.estTondu();

        toison.visible = !tondu;
        poitrail.visible = !tondu;
        croupe.visible = !tondu;
        criniere.visible = !tondu;
        houppe.visible = !tondu;

        // Walking swing in radians. With amplitude 1 it peaks at 1.2; with amplitude 0.5 it peaks
        // at 0.6.
        float marche = Mth.cos(pas * 0.6662F) * 1.2F * amplitude;

        // The body position is restored every frame because the resting branch lowers it to y 15,
        // and that value would otherwise remain after the entity stands up.
        corps.y = 8;
        corps.z = 2;
        corps.xRot = souffle;
        corps.zRot = 0;
        cou.xRot = -0.45F + souffle;
        // The look angles arrive in degrees and are damped. For example, a yaw of 40° becomes
        // 0.698 rad × 0.5 ≈ 0.35 rad.
        tete.xRot = pitch * Mth.DEG_TO_RAD * 0.6F;
        tete.yRot = yaw * Mth.DEG_TO_RAD * 0.5F;
        machoire.xRot = 0.08F;
        queue.xRot = 0.5F + Mth.sin(age * 0.12F) * 0.08F;

        // The early return skips the walking swing, and the fixed head tilt replaces the look
        // angles set above.
        if (repos) {
            // Couché : corps abaissé, pattes repliées, ailes rangées.
            corps.y = 15;
            corps.xRot = 0.55F;
            cou.xRot = -0.15F;
            tete.xRot = -0.25F;
            plier(patteAvG, basAvG, 1.25F, 0.8F);
            plier(patteAvD, basAvD, 1.15F, 0.7F);
            plier(patteArG, basArG, -1.15F, 1.1F);
            plier(patteArD, basArD, -1.05F, 1.0F);
            aileCouchee(0.95F, 0.35F, 0.2F);
            queue.xRot = 0.9F;
            return;
        }

        if (vol) {
            // En vol : ailes déployées qui battent au rythme de l'âge de l'entité.
            float battement = Mth.cos(age * 0.45F);
            corps.xRot = 0.35F;
            cou.xRot = -0.2F;
            float ouvert = 1.15F + battement * 0.28F;
            aileG.zRot = ouvert;
            aileD.zRot = -ouvert;
            aileG.xRot = -0.15F + battement * 0.12F;
            // Only roll is negated to mirror the wings; pitch is shared by both sides. The tips
            // keep the pitch of 0.25 that aileCouchee last set, because this branch never changes
            // it.
            aileD.xRot = aileG.xRot;
            milieuG.zRot = 0.35F + battement * 0.15F;
            milieuD.zRot = -0.35F - battement * 0.15F;
            pointeG.zRot = 0.25F;
            pointeD.zRot = -0.25F;
            milieuG.xRot = -0.2F;
            milieuD.xRot = -0.2F;
            // pattes repliées sous le corps
            plier(patteAvG, basAvG, 0.95F, 0.4F);
            plier(patteAvD, basAvD, 0.95F, 0.4F);
            plier(patteArG, basArG, 0.55F, 0.35F);
            plier(patteArD, basArD, 0.55F, 0.35F);
            queue.xRot = 0.15F;
            return;
        }

        // Au sol : ailes rangées le long des flancs, pattes qui suivent la marche.
        aileCouchee(0.85F, 0.08F, 0.05F);
        plier(patteAvG, basAvG, marche, -marche * 0.6F);
        plier(patteAvD, basAvD, -marche, marche * 0.6F);
        plier(patteArG, basArG, -marche, marche * 0.5F);
        plier(patteArD, basArD, marche, -marche * 0.5F);
    }

    /**
     * The right-side roll is negated so the two wings mirror each other. The middle and tip pitch
     * is fixed at 0.35 and 0.25, and the tip shares the middle segment's fold.
     */
    private void aileCouchee(float versLarriere, float ecarte, float pli) {
        aileG.xRot = versLarriere;
        aileD.xRot = versLarriere;
        aileG.zRot = ecarte;
        aileD.zRot = -ecarte;
        milieuG.xRot = 0.35F;
        milieuD.xRot = 0.35F;
        milieuG.zRot = pli;
        milieuD.zRot = -pli;
        pointeG.xRot = 0.25F;
        pointeD.xRot = 0.25F;
        pointeG.zRot = pli;
        pointeD.zRot = -pli;
    }

    /**
     * Sets only pitch. Leg yaw and roll are never written, so they keep their values from the
     * layer definition.
     */
    private static void plier(ModelPart haut, ModelPart bas, float cuisse, float jarret) {
        haut.xRot = cuisse;
        bas.xRot = jarret;
    }

    @Override
    public ModelPart root() {
        return this.racine;
    }

    /**
     * Same as deformation with no inflation.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v,
                                       float x, float y, float z, float sx, float sy, float sz,
                                       float ox, float oy, float oz) {
        return deformation(parent, nom, u, v, x, y, z, sx, sy, sz, ox, oy, oz, 0);
    }

    /**
     * Each part gets a single box and a pivot offset with no rotation, so every starting rotation
     * comes from setupAnim, except on the horn segments.
     */
    private static PartDefinition deformation(PartDefinition parent, String nom, int u, int v,
                                              float x, float y, float z, float sx, float sy, float sz,
                                              float ox, float oy, float oz, float gonfle) {
        return parent.addOrReplaceChild(nom, CubeListBuilder.create()
                        .texOffs(u, v).addBox(x, y, z, sx, sy, sz,
                                new CubeDeformation(gonfle), GRAIN, GRAIN),
                PartPose.offset(ox, oy, oz));
    }
}
