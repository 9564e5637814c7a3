/*
 * Renders and animates the entity from the part tree built by MeduseDeVapeurForme. The constructor
 * resolves the bell, both crossed planes and each tentacle's two segments by name once. setupAnim
 * then drives everything from age alone: it resets every pose, squashes the bell in a sine pulse,
 * sways and flares the tentacles, and rocks the planes.
 */
package com.fentetia.karman.client.meduse;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.poisson.MeduseDeVapeur;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class MeduseDeVapeurModel extends HierarchicalModel<MeduseDeVapeur> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("meduse_de_vapeur"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/meduse_de_vapeur.png");
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/meduse_de_vapeur_lueur.png");
    /**
     * Sizes both arrays and bounds every tentacle loop, so it must match the count of parts built.
     */
    private static final int TENTACULES = (int) MeduseDeVapeurForme.TENTACULES;

    private final ModelPart racine;
    private final ModelPart cloche;
    private final ModelPart brasX;
    private final ModelPart brasZ;
    private final ModelPart[] tentacules = new ModelPart[TENTACULES];
    private final ModelPart[] bouts = new ModelPart[TENTACULES];

    public MeduseDeVapeurModel(ModelPart racine) {
        // Draws the body with entity translucency, so alpha in the texture is blended.
        super(RenderType::entityTranslucent);
        this.racine = racine;
        cloche = racine.getChild("cloche");
        brasX = cloche.getChild("bras_x");
        brasZ = cloche.getChild("bras_z");
        // bouts[i] is the lower segment of tentacules[i]. Rotating the upper one also carries the
        // lower one.
        for (int i = 0; i < TENTACULES; i++) {
            tentacules[i] = cloche.getChild("tentacule_" + i);
            bouts[i] = tentacules[i].getChild("tentacule_" + i + "_bas");
        }
    }

    public static LayerDefinition createBodyLayer() {
        return MeduseDeVapeurForme.creer();
    }

    @Override
    public void setupAnim(MeduseDeVapeur meduse, float pas, float amplitude, float age, float yaw, float pitch) {
        // Pose values are assigned absolutely each frame, and resetting first also restores scales
        // to 1, so values from earlier frames never build up.
        racine.getAllParts().forEach(ModelPart::resetPose);
        // Period is 2π/0.15, about 42 ticks. At pouls = 1 the bell is 0.88 tall and 1.08 wide. At
        // -1 it is 1.12 tall and 0.92 wide. The tentacles and planes are children, so they inherit
        // this squash.
        float pouls = Mth.sin(age * 0.15f);
        cloche.yScale = 1f - pouls * 0.12f;
        cloche.xScale = 1f + pouls * 0.08f;
        cloche.zScale = cloche.xScale;
        // The flare is non-zero only in the positive half of the pulse, peaking at 0.28 rad.
        float evase = Math.max(0f, pouls) * 0.28f;
        for (int i = 0; i < TENTACULES; i++) {
            // Tentacle 0 (at +X) gets only a zRot flare term, -evase. Tentacle 2 (at +Z) gets only
            // an xRot term, +evase.
            float angle = i / (float) TENTACULES * (float) (Math.PI * 2f);
            // Neighbouring tentacles are 0.8 rad apart in phase. Each lower segment uses phase -
            // 0.8, lagging its upper segment by the same step, with a larger swing (0.24 rad
            // against 0.14).
            float phase = age * 0.1f + i * 0.8f;
            tentacules[i].xRot = Mth.sin(phase) * 0.14f + Mth.sin(angle) * evase;
            tentacules[i].zRot = Mth.cos(phase) * 0.14f - Mth.cos(angle) * evase;
            bouts[i].xRot = Mth.sin(phase - 0.8f) * 0.24f;
            bouts[i].zRot = Mth.cos(phase - 0.8f) * 0.24f;
        }
        // The planes rock by up to 0.12 rad over 2π/0.07, about 90 ticks, one about X and one
        // about Z.
        brasX.xRot = Mth.sin(age * 0.07f) * 0.12f;
        brasZ.zRot = Mth.cos(age * 0.07f) * 0.12f;
    }

    @Override
    public ModelPart root() {
        return racine;
    }
}
