/*
 * Builds the mesh and animation for the baudroie céleste on a 64x64 texture. A head hangs off the
 * body, carrying a jaw, eyes, two barbels and a stalk with a lantern box at its end. setupAnim
 * drives nearly every motion from one rhythm value, which speeds up when the entity is out of
 * water. Out of water it also adds a side-to-side rock of the whole body.
 */
package com.fentetia.karman.client.poisson;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.BaudroieCeleste;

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
 * Modèle animé de la baudroie céleste. La tête porte une mâchoire, des
 * barbillons et une hampe articulée à l'extrémité de laquelle se balance
 * la lanterne.
 */
public class BaudroieCelesteModel extends HierarchicalModel<BaudroieCeleste> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("baudroie_celeste"), "main");

    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/baudroie_celeste.png");
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/baudroie_celeste_lueur.png");

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart machoire;
    private final ModelPart hampe;
    private final ModelPart lanterne;
    private final ModelPart nageoireG;
    private final ModelPart nageoireD;
    private final ModelPart queue;
    private final ModelPart barbillonG;
    private final ModelPart barbillonD;

    /**
     * Jaw, stalk and barbels are looked up under tete, and the lantern under hampe, matching their
     * parents in createBodyLayer, so they follow head pitch.
     */
    public BaudroieCelesteModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.machoire = tete.getChild("machoire");
        this.hampe = tete.getChild("hampe");
        this.lanterne = hampe.getChild("lanterne");
        this.nageoireG = corps.getChild("nageoire_g");
        this.nageoireD = corps.getChild("nageoire_d");
        this.queue = corps.getChild("queue");
        this.barbillonG = tete.getChild("barbillon_g");
        this.barbillonD = tete.getChild("barbillon_d");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maillage = new MeshDefinition();
        PartDefinition racine = maillage.getRoot();

        PartDefinition corps = cube(racine, "corps", 0, 0, -3f, -2.5f, -3f, 6, 5, 8, 0, 20, 0);
        PartDefinition tete = cube(corps, "tete", 28, 0, -3f, -2.5f, -5f, 6, 5, 5, 0, 0, -3f);
        cube(tete, "machoire", 0, 16, -2.5f, 0f, -4f, 5, 2, 4, 0, 1.5f, -1f);
        // The eye boxes are offset in opposite directions so they mirror each other: the left one
        // spans x -3.3 to -1.3 and the right one 1.3 to 3.3.
        cube(tete, "oeil_g", 48, 8, -0.5f, -0.5f, -0.5f, 2, 2, 1, -2.8f, 0.2f, -3.2f);
        cube(tete, "oeil_d", 48, 8, -1.5f, -0.5f, -0.5f, 2, 2, 1, 2.8f, 0.2f, -3.2f);
        cube(tete, "barbillon_g", 16, 24, -0.5f, 0f, -0.5f, 1, 4, 1, -2.2f, 2f, -2.5f);
        cube(tete, "barbillon_d", 16, 24, -0.5f, 0f, -0.5f, 1, 4, 1, 2.2f, 2f, -2.5f);
        // The stalk pivots at y -2.5, the top face of the head box, and rises 6 units; the lantern
        // pivot at y -6.5 sits just past that tip, so the lantern swings from the stalk's end.
        PartDefinition hampe = cube(tete, "hampe", 48, 0, -0.5f, -6f, -0.5f, 1, 6, 1, 0, -2.5f, -2f);
        cube(hampe, "lanterne", 20, 16, -2f, -2f, -2f, 4, 4, 4, 0, -6.5f, -2f);

        cube(corps, "nageoire_g", 36, 16, -4f, -0.4f, -1.5f, 4, 1, 3, -3f, 0.5f, 0f);
        cube(corps, "nageoire_d", 36, 16, 0f, -0.4f, -1.5f, 4, 1, 3, 3f, 0.5f, 0f);
        // The tail pivot at z 5 is the rear face of the body box (z -3 to 5).
        cube(corps, "queue", 0, 24, -1.5f, -2f, 0f, 3, 4, 5, 0, 0f, 5f);

        return LayerDefinition.create(maillage, 64, 64);
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(BaudroieCeleste entite, float marche, float vitesse, float age, float netY, float netX) {
        boolean dansLEau = entite.isInWater();
        // In water the rhythm advances 0.32 rad per tick and out of water 1.6 times faster
        // (0.512); at age 10 that gives 3.2 versus 5.12.
        float rythme = age * 0.32f * (dansLEau ? 1f : 1.6f);

        // Body pitch follows the look angle plus a small ±0.05 rad bob.
        corps.xRot = netX * (Mth.DEG_TO_RAD * 0.2f) + Mth.sin(rythme) * 0.05f;
        corps.yRot = netY * (Mth.DEG_TO_RAD * 0.12f);
        tete.xRot = netX * (Mth.DEG_TO_RAD * 0.15f);

        // The jaw rests open at 0.12 rad and moves ±0.06 at half the rhythm, so it ranges from
        // 0.06 to 0.18.
        machoire.xRot = 0.12f + Mth.sin(rythme * 0.5f) * 0.06f;
        hampe.zRot = Mth.sin(rythme * 0.7f) * 0.12f;
        // The stalk leans back 0.35 rad; its tilt and its sideways sway run at different rates, so
        // the two motions drift out of step.
        hampe.xRot = -0.35f + Mth.cos(rythme * 0.5f) * 0.08f;
        lanterne.xRot = Mth.sin(rythme) * 0.15f;

        // One shared value drives both fins, so they flap as mirrors: the left ranges from 0.05 to
        // 0.75 rad and the right is its negation.
        float coupe = Mth.sin(rythme) * 0.35f;
        nageoireG.zRot = 0.4f + coupe;
        nageoireD.zRot = -0.4f - coupe;
        queue.yRot = Mth.sin(rythme) * 0.4f;

        // The barbels trail the main rhythm by 0.4 rad.
        barbillonG.zRot = 0.2f + Mth.sin(rythme + 0.4f) * 0.2f;
        barbillonD.zRot = -0.2f - Mth.sin(rythme + 0.4f) * 0.2f;
        // Fixed forward tilt, set again each frame.
        barbillonG.xRot = 0.15f;
        barbillonD.xRot = 0.15f;

        // Hors de l'eau, le corps se balance d'un bord à l'autre.
        if (!dansLEau) {
            // This rock uses age directly, not the rhythm, so its speed doesn't change with the
            // water multiplier.
            corps.zRot = Mth.sin(age * 0.8f) * 0.4f;
        } else {
            // Resetting to zero is needed because the part keeps its last zRot, so the rock would
            // otherwise stay frozen after the entity returns to water.
            corps.zRot = 0f;
        }
    }

    /**
     * Same helper as in the alcyon model: one box with its UV origin and an unrotated pivot; a
     * repeated name replaces the earlier part.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v,
                                        float x, float y, float z, float lx, float ly, float lz,
                                        float px, float py, float pz) {
        return parent.addOrReplaceChild(nom, CubeListBuilder.create().texOffs(u, v)
                .addBox(x, y, z, lx, ly, lz, CubeDeformation.NONE), PartPose.offset(px, py, pz));
    }
}
