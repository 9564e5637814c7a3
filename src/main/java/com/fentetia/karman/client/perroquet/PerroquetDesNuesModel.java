/*
 * Builds and animates a parrot-shaped creature model on a 64×64 texture. createBodyLayer builds a
 * tree of named boxes through the cube helper. The constructor then looks up, by those same names,
 * the parts the animation moves, so a name changed in one place must change in the other. Each
 * frame, setupAnim recomputes the poses from four inputs: flight (no gravity), the clamped attack
 * swing, age, and a gesture code from geste, which sorts the seen target by its eye height. The
 * gesture branches run after the general pose and override or add to it.
 */
package com.fentetia.karman.client.perroquet;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.perroquet.PerroquetDesNues;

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
import net.minecraft.world.entity.LivingEntity;

/**
 * Modèle de perroquet : corps ovoïde trapu, bec crochu, crête, ailes repliées le long du corps,
 * queue en éventail et pattes. Animé par code ; texture 64×64.
 */
public class PerroquetDesNuesModel extends HierarchicalModel<PerroquetDesNues> {

    /**
     * Layer key under which the renderer bakes this model's parts.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("perroquet_des_nues"), "main");

    /** Textures de la même forme ; le nom dit la couleur. Ordre = index de variante (0‑4). */
    public static final ResourceLocation[] TEXTURES = {
            KarmanModule.id("textures/entity/perroquet/rouge.png"),
            KarmanModule.id("textures/entity/perroquet/bleu.png"),
            KarmanModule.id("textures/entity/perroquet/vert.png"),
            KarmanModule.id("textures/entity/perroquet/cyan.png"),
            KarmanModule.id("textures/entity/perroquet/gris.png")
    };

    /**
     * Glow texture drawn by the renderer's eyes layer over the base texture.
     */
    public static final ResourceLocation LUEUR =
            KarmanModule.id("textures/entity/perroquet_des_nues_lueur.png");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart becBas;
    private final ModelPart creteG, creteC, creteD;
    private final ModelPart aileG, milieuG, pointeG;
    private final ModelPart aileD, milieuD, pointeD;
    private final ModelPart queue;
    private final ModelPart patteG, patteD;

    /**
     * Expects the tree baked from createBodyLayer and follows its nesting: tete sits under cou,
     * and each wing tip sits under its middle segment, under its wing.
     */
    public PerroquetDesNuesModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("cou").getChild("tete");
        this.becBas = tete.getChild("bec_bas");
        this.creteG = tete.getChild("crete_g");
        this.creteC = tete.getChild("crete_c");
        this.creteD = tete.getChild("crete_d");
        this.aileG = corps.getChild("aile_g");
        this.milieuG = aileG.getChild("milieu_g");
        this.pointeG = milieuG.getChild("pointe_g");
        this.aileD = corps.getChild("aile_d");
        this.milieuD = aileD.getChild("milieu_d");
        this.pointeD = milieuD.getChild("pointe_d");
        this.queue = corps.getChild("queue");
        this.patteG = corps.getChild("patte_g");
        this.patteD = corps.getChild("patte_d");
    }

    /**
     * Each cube call gives texture offset, box corner, box size, then pivot. For example, corps is
     * an 8×6×8 box from (-4,0,-4) pivoted at (0,12,0) in the root.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // Corps ovoïde trapu + ventre clair.
        PartDefinition corps = cube(racine, "corps", 0, 0, -4, 0, -4, 8, 6, 8, 0, 12, 0);
        cube(corps, "poitrine", 0, 16, -3, 0, -1, 6, 4, 1, 0, 1, -4);

        // Cou court puis tête, articulés pour pouvoir se tourner / s'incliner.
        PartDefinition cou = cube(corps, "cou", 16, 16, -2, -3, -2, 4, 3, 3, 0, 0, -2);
        PartDefinition tete = cube(cou, "tete", 32, 0, -3, -5, -6, 6, 6, 6, 0, -3, -1);
        cube(tete, "bec", 32, 14, -1.5f, -1, -4, 3, 2, 4, 0, -2, -6);
        cube(tete, "bec_bas", 48, 14, -1.5f, 0, -3, 3, 1, 3, 0, -0.4f, -6);
        cube(tete, "sourcil", 24, 24, -2, 0, -1, 4, 1, 1, 0, -5, -5);
        cube(tete, "joue_g", 36, 24, 0, -1, -1, 2, 2, 2, 3, -2, -3);
        cube(tete, "joue_d", 36, 24, -2, -1, -1, 2, 2, 2, -3, -2, -3);
        cube(tete, "oeil_g", 46, 24, 0, -1, -1, 2, 2, 1, 2.2f, -3.2f, -5.2f);
        cube(tete, "oeil_d", 46, 24, -2, -1, -1, 2, 2, 1, -2.2f, -3.2f, -5.2f);
        // Crête : trois plumes dressées, légèrement inclinées vers l'arrière.
        cube(tete, "crete_g", 0, 24, -0.5f, -5, -1, 1, 5, 2, -1.4f, -5, -1);
        cube(tete, "crete_c", 8, 24, -0.5f, -5, -1, 1, 5, 2, 0, -5.4f, -0.4f);
        cube(tete, "crete_d", 16, 24, -0.5f, -5, -1, 1, 5, 2, 1.4f, -5, -1);

        // Ailes repliées le long du corps, segmentées pour pouvoir se déployer
        // (voir l'animation).
        PartDefinition aileG = cube(corps, "aile_g", 0, 32, -1, 0, -3, 2, 8, 6, 4, 1, 0);
        PartDefinition milieuG = cube(aileG, "milieu_g", 18, 32, -1, 0, -2, 2, 7, 4, 0, 8, 0);
        cube(milieuG, "pointe_g", 18, 46, -1, 0, -1.5f, 2, 6, 3, 0, 7, 0.5f);
        PartDefinition aileD = cube(corps, "aile_d", 0, 32, -1, 0, -3, 2, 8, 6, -4, 1, 0);
        PartDefinition milieuD = cube(aileD, "milieu_d", 18, 32, -1, 0, -2, 2, 7, 4, 0, 8, 0);
        cube(milieuD, "pointe_d", 18, 46, -1, 0, -1.5f, 2, 6, 3, 0, 7, 0.5f);

        // Queue en éventail (un grand rectangle + deux plumes latérales).
        PartDefinition queue = cube(corps, "queue", 0, 48, -1, -0.5f, 0, 2, 1, 7, 0, 3, 4);
        cube(queue, "plume_g", 32, 48, -1, -0.5f, 0, 2, 1, 5, -1.2f, 0, 1);
        cube(queue, "plume_d", 32, 48, -1, -0.5f, 0, 2, 1, 5, 1.2f, 0, 1);

        // Pattes : fines tiges.
        PartDefinition patteG = cube(corps, "patte_g", 48, 48, -1, 0, -1, 2, 5, 2, 2, 6, 0);
        cube(patteG, "serre_g", 48, 56, -1.5f, 0, -2, 3, 1, 3, 0, 5, 0.2f);
        PartDefinition patteD = cube(corps, "patte_d", 48, 48, -1, 0, -1, 2, 5, 2, -2, 6, 0);
        cube(patteD, "serre_d", 48, 56, -1.5f, 0, -2, 3, 1, 3, 0, 5, 0.2f);

        // Every texOffs above plus its box unwrap must fit this 64×64 texture size.
        return LayerDefinition.create(maille, 64, 64);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    /**
     * Every moved rotation is set on each call rather than accumulated, so a part keeps no pose
     * from the previous frame. The additive steps further down build only on values set earlier in
     * this same call.
     */
    @Override
    public void setupAnim(PerroquetDesNues entite, float pas, float amplitude, float age,
                          float yawTete, float pitchTete) {
        boolean vol = entite.isNoGravity();
        // Clamped to 0..1 so that every "morsure *" term below adds at most its own factor.
        float morsure = Mth.clamp(entite.attackAnim, 0F, 1F);
        // 0 : aucune cible, 1 : cible au-dessus, 2 : cible à hauteur, 3 : cible en dessous (plongeon).
        int geste = geste(entite);
        // In flight, ouvert swings between 0.45 and 1.35 rad at frequency 0.85. When perched, it
        // only breathes between 0.05 and 0.11.
        float ouvert = vol ? 0.9F + Mth.sin(age * 0.85F) * 0.45F : 0.08F + Mth.sin(age * 0.2F) * 0.03F;
        // A dive fixes the spread, dropping the wingbeat, but the bite term is still added after.
        if (geste == 3) {
            ouvert = 0.35F;
        }
        ouvert += morsure * 0.7F; // morsure : on écarte même au perché.

        // --- Corps / cou / tête --------------------------------------------
        corps.xRot = vol ? 0.2F : 0.0F;
        corps.yRot = 0.0F;
        corps.zRot = 0.0F;
        corps.y = 12.0F;
        // Young parrots get a 1.4× head relative to the body.
        float grosse = young ? 1.4F : 1.0F;
        tete.xScale = grosse;
        tete.yScale = grosse;
        tete.zScale = grosse;
        // Head yaw converts degrees to radians in full, while pitch is halved to keep nods small.
        tete.yRot = yawTete * Mth.DEG_TO_RAD;
        tete.xRot = pitchTete * Mth.DEG_TO_RAD * 0.5F;

        // --- Bec : s'ouvre face à une cible au-dessus ou à hauteur, et à la morsure ---
        becBas.xRot = 0.15F + (geste != 3 && geste != 0
                ? 0.55F + morsure * 0.5F
                : morsure * 0.8F);

        // --- Gestes selon la position de la cible ---------------------------
        if (geste == 3) {
            // A dive (3) and a target above (1) replace the body tilt and jaw angle set earlier,
            // while a target level (2) adds to them. Example for a level target with morsure 1:
            // jaw 0.15+0.55+0.5 = 1.2 rad, and head pitch gains 0.75.
            corps.xRot = 0.95F + morsure * 0.35F;
            tete.xRot += 0.55F;
            becBas.xRot = 0.2F + morsure * 1.1F;
        } else if (geste == 1) {
            // A target above makes the body rear back and the head tilt up.
            corps.xRot = -0.6F;
            tete.xRot += -0.45F;
            becBas.xRot = 0.7F + morsure * 0.5F;
        } else if (geste == 2) {
            corps.xRot += 0.15F;
            tete.xRot += 0.4F + morsure * 0.35F;
        }

        // --- Crête : léger balancement -------------------------------------
        float crete = Mth.sin(age * 0.16F) * 0.06F;
        // The crest sways ±0.06 rad at a slow rate. The centre plume leans back further than the
        // side ones.
        creteC.xRot = -0.65F + crete;
        creteG.xRot = -0.5F + crete;
        creteD.xRot = -0.5F + crete;
        // Opposite z rotations splay the side plumes outward.
        creteG.zRot = 0.28F;
        creteD.zRot = -0.28F;
        creteC.zRot = 0.0F;

        // --- Ailes : repliées le long du corps ; se déploient et battent en vol
        aileG.zRot = geste == 3 ? -0.28F
                : geste == 1 ? -1.25F : -ouvert;
        // The right wing mirrors the left by sign. The fixed dive and rear-up angles ignore
        // ouvert, so bite and flap do not move the wings in those gestures.
        aileD.zRot = geste == 3 ? 0.28F
                : geste == 1 ? 1.25F : ouvert;
        aileG.xRot = geste == 3 ? 0.45F : vol ? -0.1F : 0.05F;
        // The right wing copies the left's x tilt, so the pair never twist apart.
        aileD.xRot = aileG.xRot;

        // Uses the same frequency as the flight ouvert, so the wing segments fold in step with the
        // beat. When perched, the fold stays fixed at 0.04.
        float pli = vol ? Mth.sin(age * 0.85F) * 0.3F : 0.04F;
        milieuG.zRot = -0.2F - pli;       // le reste de l'aile suit le déploiement
        milieuD.zRot = 0.2F + pli;
        // The tips bend slightly more than the middle segments, giving a curved folded wing.
        pointeG.zRot = -0.28F - pli;
        pointeD.zRot = 0.28F + pli;

        // --- Queue : éventail + oscillation -----------------------------
        float queue = Mth.sin(age * 0.2F) * 0.1F;
        // The tail lifts for a dive, tips down for a target above, and otherwise sits flatter in
        // flight than when perched.
        this.queue.xRot = geste == 3 ? 0.7F
                : geste == 1 ? -0.2F : vol ? 0.15F : 0.4F;
        this.queue.yRot = queue;
        // The side feathers are looked up by name on every call. Each keeps a fixed 0.22 rad fan
        // spread on top of the shared sway.
        this.queue.getChild("plume_g").yRot = 0.22F + queue;
        this.queue.getChild("plume_d").yRot = -0.22F + queue;

        // --- Pattes : marche au sol, repliées en vol -----------------------
        float marche = Mth.cos(pas * 0.8F) * amplitude * 0.8F;
        // The legs swing with opposite signs when walking. With amplitude 0, marche is 0 and the
        // legs hang straight.
        patteG.xRot = geste == 3 ? 0.7F
                : geste == 1 ? -1.1F : vol ? -0.8F : marche;
        patteD.xRot = geste == 3 ? 0.7F
                : geste == 1 ? -1.1F : vol ? -0.8F : -marche;
    }

    /**
     * Returns 0 when there is no target, the target is dead, or it is more than 8 blocks away,
     * since the squared distance is compared with 64. Otherwise the eye height difference picks
     * the gesture. For example, a target with eyes 2 higher gives 1, and one 1 lower gives 2.
     */
    private static int geste(PerroquetDesNues entite) {
        LivingEntity cible = entite.cibleVue();
        if (cible == null || !cible.isAlive() || entite.distanceToSqr(cible) > 8.0 * 8.0) {
            return 0;
        }
        double dy = cible.getEyeY() - entite.getEyeY();
        if (dy > 1.25) return 1;
        if (dy < -1.25) return 3;
        return 2;
    }

    /**
     * u,v is the texture offset, x,y,z is the box corner relative to the pivot, sx,sy,sz is the
     * box size, and ox,oy,oz is the pivot offset in the parent. Reusing a name replaces the
     * earlier child.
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
