package com.fentetia.karman.client.compagnon;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.compagnon.LoupDeBrume;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Le modèle du Loup de Brume — même ossature que LoupDeBrumeForme (à modifier là-bas, jamais ici).
 *
 * L'animation couche un peu les oreilles quand le loup chasse et balance la queue, plus vite
 * quand il est apprivoisé.
 */
public class LoupDeBrumeModel extends HierarchicalModel<LoupDeBrume> {

    /** L'emplacement du modèle, réclamé au rendu. */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(KarmanModule.id("loup_de_brume"), "main");

    /**
     * Les pelages : textures/entity/loup_de_brume/. Le rendu choisit le sien d'après le pelage
     * du loup.
     */
    public static final ResourceLocation[] TEXTURES = pelages(
            "brume", "orage", "aube", "givre", "charbon", "nacre", "aurore");

    /**
     * Les lueurs : <pelage>_lueur.png, dans le même ordre que les pelages.
     * Le rendu les passe à travers RenderType.eyes pour qu'elles brillent dans le noir.
     */
    public static final ResourceLocation[] LUEURS = pelages(
            "brume_lueur", "orage_lueur", "aube_lueur", "givre_lueur",
            "charbon_lueur", "nacre_lueur", "aurore_lueur");

    /**
     * Builds one path per name, in argument order, so the index of a coat in TEXTURES matches the
     * index of its glow in LUEURS.
     */
    private static ResourceLocation[] pelages(String... noms) {
        var ressources = new ResourceLocation[noms.length];
        for (int i = 0; i < noms.length; i++) {
            ressources[i] = KarmanModule.id("textures/entity/loup_de_brume/" + noms[i] + ".png");
        }
        return ressources;
    }

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart oreilleD;
    private final ModelPart oreilleG;
    private final ModelPart queue;
    private final ModelPart bout;
    private final ModelPart patteAvD;
    private final ModelPart patteAvG;
    private final ModelPart patteArD;
    private final ModelPart patteArG;

    /**
     * Every child name looked up here must exist in LoupDeBrumeForme; a renamed or missing bone
     * makes getChild throw when the layer is baked.
     */
    public LoupDeBrumeModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.oreilleD = tete.getChild("oreille_d");
        this.oreilleG = tete.getChild("oreille_g");
        this.queue = corps.getChild("queue");
        this.bout = queue.getChild("bout");
        this.patteAvD = racine.getChild("patte_avd");
        this.patteAvG = racine.getChild("patte_avg");
        this.patteArD = racine.getChild("patte_ard");
        this.patteArG = racine.getChild("patte_arg");
    }

    /** La structure du modèle, décrite dans LoupDeBrumeForme. */
    public static LayerDefinition createBodyLayer() {
        return LoupDeBrumeForme.creer();
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(LoupDeBrume loup, float pas, float amplitude, float age,
                          float yaw, float pitch) {
        // Resets every part first, because the lines below add to rotations and offsets; without
        // the reset they would pile up from frame to frame.
        racine.getAllParts().forEach(ModelPart::resetPose);

        // Enlarges only the head of a young wolf; the renderer then halves the whole body, so the
        // head ends up at 0.675 of adult size.
        if (young) {
            tete.xScale = 1.35F;
            tete.yScale = 1.35F;
            tete.zScale = 1.35F;
        }

        // Pitch and yaw arrive in degrees and the parts turn in radians.
        tete.xRot += pitch * Mth.DEG_TO_RAD;
        tete.yRot += yaw * Mth.DEG_TO_RAD;

        // Les oreilles frémissent, et se couchent en arrière quand le loup chasse.
        boolean chasse = loup.getTarget() != null || loup.isAggressive();
        // A slow, small tremble: ±0.05 rad over a period of about 90 ticks, since 2π / 0.07 ≈ 90.
        float frisson = Mth.sin(age * 0.07F) * 0.05F;
        oreilleD.xRot += frisson - (chasse ? 0.45F : 0F);
        oreilleG.xRot += frisson - (chasse ? 0.45F : 0F);

        // La queue balance vite chez le loup apprivoisé, à peine chez le sauvage.
        float joie = loup.isTame() ? Mth.sin(age * 0.55F) * 0.45F : Mth.sin(age * 0.12F) * 0.12F;

        // The sitting pose returns early, so the walk and the wavy tail tip below never run for a
        // seated wolf.
        if (loup.isInSittingPose()) {
            // Assis : le corps redressé, les pattes arrière repliées, la queue rabattue.
            corps.xRot = -0.55F;
            corps.y += 3.2F;
            tete.xRot += 0.5F;
            patteAvD.y += 0.2F;
            patteAvG.y += 0.2F;
            patteArD.xRot = -1.45F;
            patteArD.y += 6.3F;
            patteArD.z -= 2.5F;
            patteArG.xRot = -1.45F;
            patteArG.y += 6.3F;
            patteArG.z -= 2.5F;
            queue.xRot = 1.5F;
            queue.yRot = joie * 0.5F;
            return;
        } else {
            // La marche : les pattes en diagonales opposées, le corps qui ondule au trot.
            float marche = Mth.cos(pas * 0.6662F) * 1.25F * amplitude;
            // Front right and back left share the same sign, and so do front left and back right,
            // which gives the diagonal trot.
            patteAvD.xRot = marche;
            patteAvG.xRot = -marche;
            patteArD.xRot = -marche;
            patteArG.xRot = marche;
            // The frequency is twice the leg frequency, so the body bobs twice per stride. It goes
            // still when amplitude is 0.
            corps.y += Mth.cos(pas * 1.3324F) * 0.35F * amplitude;
            queue.yRot = joie + marche * 0.2F;
            if (chasse) {
                queue.xRot = 0.45F; // la queue tendue dans l'axe de la traque
                tete.xRot += 0.15F; // le loup penche la tête sur la proie
            }
        }

        // La pointe de queue ondule doucement quand le loup n'est pas assis.
        bout.xRot += Mth.sin(age * 0.2F) * 0.08F;
    }
}
