/*
 * Builds and animates the dragon's head model: createBodyLayer declares a tree of parts on a 512
 * by 512 texture, and the constructor looks up the animated parts from that baked tree by the same
 * names. Those parts are the head, the jaw and the 4 by 6 whisker grid. setupAnim overwrites their
 * rotations every frame from view angles, entity state and sine waves of age. animerTrophee first
 * resets the whole tree to its declared pose and then adds offsets scaled by vie. The part names
 * in the constructor and in createBodyLayer must stay in step, or a lookup fails.
 */
package com.fentetia.karman.client.dragon;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.dragon.DragonDesNues;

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
 * Tête du dragon des nues : crâne, mâchoire, crête, cornes et quatre barbillons animés en chaîne.
 * Le même modèle sert en trophée ({@link #animerTrophee}).
 */
public class DragonDesNuesModel extends HierarchicalModel<DragonDesNues> {

    /**
     * Key under which createBodyLayer's mesh is baked; the renderer passes the baked part to the
     * constructor.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("dragon_des_nues"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/dragon/tete.png");
    /**
     * Glow texture that the renderer's eyes layer draws over the head.
     */
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/dragon/tete_lueur.png");

    /** Échelle de texture appliquée à chaque boîte. */
    private static final float GRAIN = 0.25F;

    private final ModelPart racine;
    private final ModelPart tete;
    private final ModelPart machoire;
    /** Barbillons : [brin][segment]. */
    private final ModelPart[][] barbillons = new ModelPart[4][6];

    public DragonDesNuesModel(ModelPart racine) {
        this.racine = racine;
        this.tete = racine.getChild("tete");
        this.machoire = tete.getChild("machoire");
        // Walks each strand down its nested "suite" children, so segment j is j levels below
        // barbillon_i.
        for (int i = 0; i < 4; i++) {
            ModelPart lien = tete.getChild("barbillon_" + i);
            for (int j = 0; j < 6; j++) {
                barbillons[i][j] = lien;
                // The sixth segment has no "suite" child, so the lookup stops before it.
                if (j + 1 < 6) {
                    lien = lien.getChild("suite");
                }
            }
        }
    }

    /**
     * The UV offsets given to cube and deformation are pixels on the 512 by 512 sheet declared at
     * the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // === Crâne ===
        PartDefinition tete = cube(racine, "tete", 0, 16,
                -5, -5, -4, 10, 8, 9, 0, 12, 1);
        // Joues bombées
        deformation(tete, "joue_g", 0, 0, -1, -3, -3, 5, 6, 6, 5.2F, 1, -1, 0.6F);
        // Mirror of joue_g: same box, offset negated on x, inflated by 0.6 on each side.
        deformation(tete, "joue_d", 0, 0, -4, -3, -3, 5, 6, 6, -5.2F, 1, -1, 0.6F);
        PartDefinition museau = cube(tete, "museau", 40, 0,
                -2.6F, -1.6F, -8, 5.2F, 3.4F, 8, 0, 0.6F, -4.2F);
        cube(museau, "narine_g", 70, 0, -0.8F, -0.8F, -0.8F, 1.6F, 1.4F, 1.4F, 1.3F, -1.2F, -7.4F);
        cube(museau, "narine_d", 70, 0, -0.8F, -0.8F, -0.8F, 1.6F, 1.4F, 1.4F, -1.3F, -1.2F, -7.4F);
        cube(tete, "machoire", 40, 16, -2.4F, 0, -7.2F, 4.8F, 2.4F, 7.2F, 0, 2.8F, -4.4F);
        // Yeux saillants
        cube(tete, "oeil_g", 70, 8, -1.1F, -1.3F, -1.7F, 2.2F, 2.6F, 1.6F, 3.2F, -3.1F, -4.3F);
        cube(tete, "oeil_d", 70, 8, -1.1F, -1.3F, -1.7F, 2.2F, 2.6F, 1.6F, -3.2F, -3.1F, -4.3F);
        cube(tete, "sourcil", 80, 0, -4.2F, -0.6F, -0.5F, 8.4F, 1.4F, 1.4F, 0, -4.6F, -3.2F);
        // Neck block inflated by 0.45, so it swells past the skull without needing a new UV area.
        deformation(tete, "nuque", 0, 48, -5, -4, 0, 10, 8, 8, 0, 0.4F, 3.5F, 0.45F);
        crete(tete);
        corne(tete, "g", 2.4F, 1);
        corne(tete, "d", -2.4F, -1);
        // Barbillons : 4 brins, chacun en chaîne de 6 segments
        barbillon(tete, 0, 1.6F, 0.2F, -6.5F, 1);
        barbillon(tete, 1, -1.6F, 0.2F, -6.5F, -1);
        barbillon(tete, 2, 2.2F, 1.4F, -5.2F, 1);
        barbillon(tete, 3, -2.2F, 1.4F, -5.2F, -1);

        // The texture size must match the real texture image, or every UV offset above lands in
        // the wrong place.
        return LayerDefinition.create(maille, 512, 512);
    }

    /** Crête irrégulière le long du faîte du crâne. */
    private static void crete(PartDefinition tete) {
        // One height per spike, so the array length sets the spike count (7).
        float[] hauteurs = {7F, 10F, 14F, 12F, 9F, 7F, 5.5F};
        // Spikes step back 1.55 along z and tilt further back each time: i = 0 sits at z -2.5 with
        // xRot -0.55, and i = 6 sits at z 6.8 with xRot -0.91. Each box grows upward from y -h to
        // 0, so its base rests on the skull top.
        for (int i = 0; i < hauteurs.length; i++) {
            float h = hauteurs[i];
            tete.addOrReplaceChild("crete_" + i, CubeListBuilder.create().texOffs(80, 16)
                            .addBox(-1.1F, -h, -1, 2.2F, h, 2.4F, CubeDeformation.NONE, GRAIN, GRAIN),
                    PartPose.offsetAndRotation(0, -4.2F, -2.5F + i * 1.55F, -0.55F - i * 0.06F, 0, 0));
        }
    }

    /** Corne à trois segments ; sens vaut +1 ou -1 selon le côté. */
    private static void corne(PartDefinition tete, String cote, float x, float sens) {
        // sens mirrors only the y and z rotations, so the left and right horns splay outward
        // symmetrically.
        PartDefinition base = tete.addOrReplaceChild("corne_" + cote, CubeListBuilder.create().texOffs(40, 32)
                        .addBox(-1.1F, -6.5F, -1.1F, 2.2F, 6.5F, 2.2F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(x, -4.4F, -1.2F, -0.35F, sens * 0.15F, sens * 0.55F));
        // Offset -6.2 sits just under the top of the 6.5-high base, so the segments overlap
        // slightly and show no gap.
        PartDefinition suite = base.addOrReplaceChild("suite", CubeListBuilder.create().texOffs(52, 32)
                        .addBox(-0.85F, -5.5F, -0.85F, 1.7F, 5.5F, 1.7F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(0, -6.2F, 0, -0.7F, sens * 0.25F, sens * 0.35F));
        suite.addOrReplaceChild("pointe", CubeListBuilder.create().texOffs(64, 32)
                        .addBox(-0.55F, -4.5F, -0.55F, 1.1F, 4.5F, 1.1F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(0, -5.2F, 0, -0.55F, 0, sens * 0.2F));
    }

    /** Brin de barbillon : 6 segments en chaîne. */
    private static void barbillon(PartDefinition tete, int index, float x, float y, float z, float sens) {
        // The first segment extends 3.2 forward along -z from its anchor on the snout; sens
        // mirrors its splay.
        PartDefinition lien = tete.addOrReplaceChild("barbillon_" + index, CubeListBuilder.create().texOffs(96, 32)
                        .addBox(-0.35F, -0.35F, -3.2F, 0.7F, 0.7F, 3.2F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(x, y, z, 0.15F, sens * 0.7F, sens * 0.25F));
        // Five more links, each a child of the previous one at its far end (-3 on z), so the
        // rotations add up down the strand; with the first link this makes the 6 the constructor
        // expects.
        for (int i = 0; i < 5; i++) {
            lien = lien.addOrReplaceChild("suite", CubeListBuilder.create().texOffs(96, 32)
                            .addBox(-0.28F, -0.28F, -3F, 0.56F, 0.56F, 3F, CubeDeformation.NONE, GRAIN, GRAIN),
                    PartPose.offset(0, 0, -3F));
        }
    }

    @Override
    public void setupAnim(DragonDesNues entite, float pas, float amplitude, float age, float yaw, float pitch) {
        // Shared breathing wave, with a period of about 105 ticks (2π / 0.06).
        float souffle = Mth.sin(age * 0.06F);
        // Pitch and yaw arrive in degrees; the head follows 85% of the pitch but only 35% of the
        // yaw.
        tete.xRot = pitch * Mth.DEG_TO_RAD * 0.85F + souffle * 0.03F;
        tete.yRot = yaw * Mth.DEG_TO_RAD * 0.35F;
        tete.zRot = Mth.sin(age * 0.04F) * 0.04F;

        // plonge is tested first, so it wins over crache when both hold.
        if (entite.plonge()) {
            machoire.xRot = 0.9F;
        } else if (entite.crache()) {
            machoire.xRot = 0.55F;
        } else {
            machoire.xRot = 0.12F + souffle * 0.06F; // bouche entrouverte
        }

        // Barbillons ondulent en chaîne, déphasés par brin et par segment
        for (int i = 0; i < 4; i++) {
            // Even strands were built with sens +1 and odd ones with -1, so this matches their
            // side.
            float sens = (i % 2 == 0) ? 1F : -1F;
            float base = sens * 0.55F;
            for (int j = 0; j < 6; j++) {
                // The phase lags 0.7 rad per segment and the amplitude grows from 0.12 at j = 0 to
                // 0.295 at j = 5, so the wave travels and widens toward the tip.
                float onde = Mth.sin(age * 0.13F - j * 0.7F + i) * (0.12F + j * 0.035F);
                // These are plain assignments, so they replace the rotations declared in
                // createBodyLayer, including the first segment's splay.
                barbillons[i][j].yRot = base * 0.25F + onde;
                barbillons[i][j].zRot = sens * (0.12F + j * 0.04F) + onde * 0.6F;
                barbillons[i][j].xRot = 0.2F + Mth.cos(age * 0.1F + j + i) * 0.08F;
            }
        }
    }

    /**
     * Pose de trophée : repart de la pose de repos, puis ouvre la mâchoire et fait onduler les barbillons
     * en proportion de {@code vie}.
     */
    public void animerTrophee(float age, float vie) {
        // Needed because the loop below adds with +=; without the reset, offsets would pile up
        // across frames and keep whatever setupAnim last set.
        racine.getAllParts().forEach(ModelPart::resetPose);
        float souffle = Mth.sin(age * 0.22F);
        // With vie 0 the jaw stays shut; with vie 1 it swings between 0.22 and 0.62 rad.
        machoire.xRot = vie * (0.42F + souffle * 0.2F);
        tete.xRot = vie * souffle * 0.03F;
        // Near-zero vie skips the whisker loop entirely.
        if (vie < 0.02F) {
            return; // barbillons laissés au repos
        }
        for (int i = 0; i < 4; i++) {
            float sens = (i % 2 == 0) ? 1F : -1F;
            for (int j = 0; j < 6; j++) {
                // Scaled by vie: at vie 0.5 the last segment (j = 5) moves at most (0.16 + 0.2) ×
                // 0.5 = 0.18 rad.
                float onde = Mth.sin(age * 0.18F - j * 0.65F + i) * (0.16F + j * 0.04F) * vie;
                barbillons[i][j].yRot += onde;
                barbillons[i][j].zRot += sens * onde * 0.55F;
                barbillons[i][j].xRot += Mth.cos(age * 0.14F + j + i) * 0.1F * vie;
            }
        }
    }

    /**
     * HierarchicalModel draws the whole tree from this root.
     */
    public ModelPart root() {
        return racine;
    }

    /**
     * The same as deformation with zero inflation: UV corner, box minimum corner and size, then
     * the part's offset from its parent.
     */
    private static PartDefinition cube(PartDefinition parent, String nom, int u, int v, float x, float y, float z,
                                       float sx, float sy, float sz, float ox, float oy, float oz) {
        return deformation(parent, nom, u, v, x, y, z, sx, sy, sz, ox, oy, oz, 0);
    }

    /**
     * gonfle grows the box by that amount on each side while keeping its UV mapping; the part has
     * no rotation, only an offset.
     */
    private static PartDefinition deformation(PartDefinition parent, String nom, int u, int v, float x, float y,
                                              float z, float sx, float sy, float sz, float ox, float oy, float oz,
                                              float gonfle) {
        return parent.addOrReplaceChild(nom, CubeListBuilder.create().texOffs(u, v)
                        .addBox(x, y, z, sx, sy, sz, new CubeDeformation(gonfle), GRAIN, GRAIN),
                PartPose.offset(ox, oy, oz));
    }
}
