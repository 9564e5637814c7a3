package com.fentetia.karman.client.dragon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.KarmanModule;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Un segment du corps du dragon : un lobe central, quatre lobes secondaires et
 * deux crêtes.
 *
 * <p>Un même modèle sert tous les segments : {@link #preparer(int)} cache ou
 * montre certaines parties selon l'indice du segment, pour que deux segments
 * voisins ne se ressemblent pas.
 */
public class SegmentDeDragonModel extends Model {

    /**
     * Baked by the model set under this location; the mesh it gets comes from createBodyLayer, so
     * both must be registered together.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("segment_de_dragon"), "main");

    public static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/dragon/corps.png");

    /** La texture de lueur du corps. */
    public static final ResourceLocation LUEUR = KarmanModule.id("textures/entity/dragon/corps_lueur.png");

    /** L'échelle de texture des boîtes. */
    private static final float GRAIN = 0.5F;

    /**
     * Only the root is rendered; the six fields below are kept so preparer can toggle visibility
     * without looking children up each frame.
     */
    private final ModelPart racine;
    private final ModelPart haut;
    private final ModelPart gauche;
    private final ModelPart droite;
    private final ModelPart avant;
    private final ModelPart crete;
    private final ModelPart crete2;

    /**
     * Every child named here must exist in createBodyLayer, or getChild throws when the layer is
     * baked.
     */
    public SegmentDeDragonModel(ModelPart racine) {
        super(RenderType::entityTranslucent);
        this.racine = racine;
        this.haut = racine.getChild("haut");
        this.gauche = racine.getChild("gauche");
        this.droite = racine.getChild("droite");
        this.avant = racine.getChild("avant");
        this.crete = racine.getChild("crete");
        this.crete2 = racine.getChild("crete2");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // Le lobe central, toujours visible.
        lobe(racine, "coeur", 0, 0, -7.0F, -6.0F, -6.0F, 14.0F, 12.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.3F);

        // Les lobes secondaires, décalés autour du lobe central.
        lobe(racine, "haut", 0, 28, -5.5F, -4.5F, -4.5F, 11.0F, 9.0F, 9.0F, 0.4F, 4.5F, 0.6F, 0.5F);
        // Left and right share the same box and texture origin (0, 52) and differ only in offset,
        // so one texture region paints both.
        lobe(racine, "gauche", 0, 52, -4.0F, -4.5F, -4.0F, 8.0F, 9.0F, 8.0F, -5.5F, 0.4F, 0.8F, 0.35F);
        lobe(racine, "droite", 0, 52, -4.0F, -4.5F, -4.0F, 8.0F, 9.0F, 8.0F, 5.5F, -0.6F, -0.4F, 0.35F);
        lobe(racine, "avant", 0, 72, -4.5F, -4.0F, -3.5F, 9.0F, 8.0F, 7.0F, 0.8F, 1.2F, -4.2F, 0.4F);

        // Les crêtes : non gonflées et légèrement inclinées.
        racine.addOrReplaceChild("crete", CubeListBuilder.create()
                        .texOffs(64, 0)
                        .addBox(-1.6F, 0.0F, -1.4F, 3.2F, 11.0F, 3.2F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(-0.4F, 6.2F, -1.0F, -0.4F, 0.15F, 0.08F));
        // Crests use CubeDeformation.NONE, unlike the lobes, so they keep their exact size.
        racine.addOrReplaceChild("crete2", CubeListBuilder.create()
                        .texOffs(80, 0)
                        .addBox(-1.1F, 0.0F, -1.0F, 2.2F, 7.0F, 2.4F, CubeDeformation.NONE, GRAIN, GRAIN),
                PartPose.offsetAndRotation(1.1F, 5.4F, 2.4F, -0.2F, -0.4F, -0.12F));

        // The 256 by 256 texture size must match corps.png and corps_lueur.png, or UVs will be
        // scaled wrong.
        return LayerDefinition.create(maille, 256, 256);
    }

    /**
     * Donne à cette instance sa silhouette : chaque partie optionnelle suit son
     * propre cycle sur l'indice du segment.
     */
    public void preparer(int index) {
        // Moduli 5, 4, 3 and 2 give a combined pattern that repeats every 60 segments; index 0
        // shows haut and crete, hides gauche and avant.
        this.haut.visible = index % 5 != 1;
        this.gauche.visible = index % 4 != 0;
        this.droite.visible = index % 4 != 2;
        // Java's % keeps the sign, so a negative index gives negative remainders: -1 % 3 is -1, so
        // avant stays visible and crete2 hidden.
        this.avant.visible = index % 3 != 0;
        this.crete.visible = index % 2 == 0;
        // Because the model is shared, visibility persists between segments; preparer must be
        // called before each render or the previous segment's silhouette is reused.
        this.crete2.visible = index % 3 == 1;
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int lumiere, int overlay, int couleur) {
        // The colour argument passes straight to the root, so tint and alpha reach every visible
        // child.
        racine.render(pose, buffer, lumiere, overlay, couleur);
    }

    /** Ajoute un lobe : une boîte gonflée de {@code gonfle}, posée en ({@code px}, {@code py}, {@code pz}). */
    private static void lobe(PartDefinition parent, String nom, int u, int v,
                             float x, float y, float z, float large, float haut, float profond,
                             float px, float py, float pz, float gonfle) {
        parent.addOrReplaceChild(nom, CubeListBuilder.create()
                        .texOffs(u, v)
                        .addBox(x, y, z, large, haut, profond, new CubeDeformation(gonfle), GRAIN, GRAIN),
                PartPose.offset(px, py, pz));
    }
}
