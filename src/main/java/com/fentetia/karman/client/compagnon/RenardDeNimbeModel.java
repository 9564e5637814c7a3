package com.fentetia.karman.client.compagnon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.compagnon.RenardDeNimbe;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Le modèle du Renard de Nimbe — même ossature que RenardDeNimbeForme (à modifier là-bas, jamais
 * ici). Une queue en trois os qui balance et suit la marche. Il expose aussi sa gueule au rendu
 * de la Prise.
 */
public class RenardDeNimbeModel extends HierarchicalModel<RenardDeNimbe> {

    /** L'emplacement du modèle, réclamé au rendu. */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("renard_de_nimbe"), "main");

    /**
     * Les pelages : textures/entity/renard_de_nimbe/. Le rendu choisit le sien d'après le pelage
     * du renard.
     */
    public static final ResourceLocation[] TEXTURES = pelages(
            "nimbe", "brume", "sable", "nuit", "braise", "aurore");

    /**
     * Les lueurs : <pelage>_lueur.png, dans le même ordre que les pelages.
     * Le rendu les passe à travers RenderType.eyes pour qu'elles brillent dans le noir.
     */
    public static final ResourceLocation[] LUEURS = pelages(
            "nimbe_lueur", "brume_lueur", "sable_lueur", "nuit_lueur",
            "braise_lueur", "aurore_lueur");

    private static ResourceLocation[] pelages(String... noms) {
        var ressources = new ResourceLocation[noms.length];
        for (int i = 0; i < noms.length; i++) {
            ressources[i] = KarmanModule.id("textures/entity/renard_de_nimbe/" + noms[i] + ".png");
        }
        return ressources;
    }

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart oreilleD;
    private final ModelPart oreilleG;
    private final ModelPart queue;
    private final ModelPart nuage;
    private final ModelPart bout;
    private final ModelPart patteAvD;
    private final ModelPart patteAvG;
    private final ModelPart patteArD;
    private final ModelPart patteArG;

    /**
     * Looks up the bones under the exact names used in RenardDeNimbeForme; nuage and bout hang
     * under queue, not under corps.
     */
    public RenardDeNimbeModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.oreilleD = tete.getChild("oreille_d");
        this.oreilleG = tete.getChild("oreille_g");
        this.queue = corps.getChild("queue");
        this.nuage = queue.getChild("nuage");
        this.bout = nuage.getChild("bout");
        this.patteAvD = racine.getChild("patte_avd");
        this.patteAvG = racine.getChild("patte_avg");
        this.patteArD = racine.getChild("patte_ard");
        this.patteArG = racine.getChild("patte_arg");
    }

    /** La structure du modèle, décrite dans RenardDeNimbeForme. */
    public static LayerDefinition createBodyLayer() {
        return RenardDeNimbeForme.creer();
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(RenardDeNimbe renard, float pas, float amplitude, float age,
                          float yaw, float pitch) {
        // Resets the pose before the additions below, or rotations would build up from frame to
        // frame.
        racine.getAllParts().forEach(ModelPart::resetPose);

        if (young) {
            tete.xScale = 1.35F;
            tete.yScale = 1.35F;
            tete.zScale = 1.35F;
        }

        tete.xRot += pitch * Mth.DEG_TO_RAD;
        tete.yRot += yaw * Mth.DEG_TO_RAD;

        // Les oreilles qui frémissent, en sens opposés.
        float frisson = Mth.sin(age * 0.09F) * 0.06F;
        // Opposite signs on the two zRot, so the ears open and close like a fan instead of leaning
        // the same way.
        oreilleD.zRot += frisson;
        oreilleG.zRot -= frisson;

        // La queue-balancier ondule en permanence.
        float balance = Mth.sin(age * 0.11F) * 0.18F;

        // Returns early: the walk, the tail following and the tilt for the catch do not apply to a
        // seated fox.
        if (renard.isInSittingPose()) {
            // Assis : le corps redressé, les pattes arrière repliées, et la queue enroulée
            // sur le côté.
            corps.xRot = -0.6F;
            corps.y += 1.6F;
            tete.xRot += 0.6F;
            patteArD.xRot = -1.4F;
            patteArD.y += 2.6F;
            patteArD.z -= 1.4F;
            patteArG.xRot = -1.4F;
            patteArG.y += 2.6F;
            patteArG.z -= 1.4F;
            queue.xRot = -0.5F;
            nuage.xRot = 0.55F;
            nuage.yRot = 0.35F;
            bout.xRot = 0.35F;
            // The tip keeps a little of the sway (±0.054 rad) around a fixed angle of 0.5, so the
            // curled tail still moves.
            bout.yRot = 0.5F + balance * 0.3F;
            return;
        }

        // La marche : les pattes en diagonales opposées, le corps qui ondule au trot.
        float marche = Mth.cos(pas * 0.75F) * 1.2F * amplitude;
        patteAvD.xRot = marche;
        patteAvG.xRot = -marche;
        patteArD.xRot = -marche;
        patteArG.xRot = marche;
        corps.y += Mth.cos(pas * 1.5F) * 0.3F * amplitude;

        // La queue : le balancier, et la nuée et le bout qui suivent en s'atténuant.
        queue.yRot = balance + marche * 0.25F;
        nuage.yRot = queue.yRot * 0.6F;
        bout.yRot = queue.yRot * 0.5F;
        // The faster the fox walks, the lower the tail: at most -0.15 rad.
        queue.xRot -= amplitude * 0.15F;

        if (!renard.prise().isEmpty()) {
            tete.xRot += 0.2F; // le port de la prise, tête inclinée
        }
    }

    /** Amène la pose au bout du museau, là où la Prise est rendue. */
    public void versLaGueule(PoseStack pose) {
        // Goes through the same chain of parents as the head: root, body, head. Skipping a link
        // would move the catch away from the animated muzzle.
        racine.translateAndRotate(pose);
        corps.translateAndRotate(pose);
        tete.translateAndRotate(pose);
        // Model units are 1/16 block, so -0.38 is about 6 pixels forward, at the end of the muzzle
        // box, which starts at z -6.75.
        pose.translate(0.0F, 0.08F, -0.38F);
    }
}
