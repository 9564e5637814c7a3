/*
 * Builds two wings, each an empty pivot part at x ±1.4 that holds three feather boxes spread in a
 * fan. The right wing mirrors the left by flipping its texture and the sign of its y and z turns.
 * As an AgeableListModel it gives both wings as body parts and no head parts. setupAnim sets the
 * wing roots to the same constant angles on every call, whatever input it gets.
 */
package com.fentetia.karman.client.habitant;

import com.fentetia.karman.KarmanModule;

import java.util.List;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Des ailes attachées haut dans le dos, chacune faite de trois plumes, et tenues
 * dans une pose fixe.
 */
public class AilesDesNuesModel<T extends LivingEntity> extends AgeableListModel<T> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("ailes_des_nues"), "main");
    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/habitant/ailes.png");

    private final ModelPart gauche;
    private final ModelPart droite;

    /**
     * racine must have the children "gauche" and "droite" that creer builds.
     */
    public AilesDesNuesModel(ModelPart racine) {
        this.gauche = racine.getChild("gauche");
        this.droite = racine.getChild("droite");
    }

    public static LayerDefinition creer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition racine = mesh.getRoot();
        // The wing roots hold no cubes; they are only pivots for the feathers that poser adds as
        // children.
        poser(racine.addOrReplaceChild("gauche", CubeListBuilder.create(), PartPose.offset(1.4F, 3.0F, 2.7F)), false);
        poser(racine.addOrReplaceChild("droite", CubeListBuilder.create(), PartPose.offset(-1.4F, 3.0F, 2.7F)), true);
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Chaque plume est sa propre boîte, écartée des autres en éventail ; l'aile
     * droite est le miroir de la gauche.
     */
    private static void poser(PartDefinition aile, boolean miroir) {
        // Negates the y and z rotations of each feather for the right wing, while the x tilt of
        // 0.12 stays the same on both sides.
        float signe = miroir ? -1.0F : 1.0F;
        for (Plume plume : PLUMES) {
            CubeListBuilder forme = CubeListBuilder.create().texOffs(plume.u, plume.v);
            // Mirroring flips the texture horizontally, so the right wing shows the left wing's
            // feathers reversed.
            if (miroir) forme.mirror();
            // The box is centred on x and hangs from the pivot, one unit thick; for example
            // "secondaires" spans x -2.5 to 2.5 and y 0 to 9.
            forme.addBox(-plume.largeur * 0.5F, 0.0F, 0.0F, plume.largeur, plume.hauteur, 1.0F);
            // Feathers sit at depths 0, 0.35 and 0.7 and roll by their ecart times signe; for
            // example the left "primaires" rolls 0.1 and the right one -0.1. Names must be
            // distinct within a wing, because addOrReplaceChild replaces a child with the same
            // name.
            aile.addOrReplaceChild(plume.nom, forme,
                    PartPose.offsetAndRotation(0.0F, 0.0F, plume.profondeur, 0.12F, 0.18F * signe, plume.ecart * signe));
        }
    }

    @Override
    protected Iterable<ModelPart> headParts() {
        // No head parts, so only the wings get the body transform when the model is drawn young.
        return List.of();
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(gauche, droite);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // These angles overwrite the wing roots' rotation on each call; each feather's own pose
        // from poser is applied beneath them.
        this.gauche.xRot = 0.35F;
        this.droite.xRot = 0.35F;
        this.gauche.yRot = 0.22F;
        this.droite.yRot = -0.22F;
        this.gauche.zRot = -0.32F;
        this.droite.zRot = 0.32F;
    }

    /** Une plume : sa texture, sa taille, sa profondeur dans l'aile et son écart en éventail. */
    private record Plume(String nom, int u, int v, float largeur, float hauteur, float profondeur, float ecart) {}

    /**
     * Each entry becomes one box per wing, so six feathers in all.
     */
    private static final Plume[] PLUMES = {
            new Plume("couvertes", 0, 0, 4.0F, 7.0F, 0.0F, -0.08F),
            new Plume("secondaires", 14, 0, 5.0F, 9.0F, 0.35F, 0.0F),
            new Plume("primaires", 32, 0, 4.0F, 10.0F, 0.7F, 0.1F)
    };
}
