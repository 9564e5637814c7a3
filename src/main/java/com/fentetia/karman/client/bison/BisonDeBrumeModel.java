package com.fentetia.karman.client.bison;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.bison.BisonDeBrume;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Le bison de brume.
 *
 * Orientation en coordonnées de maille : -Z = devant (museau), +Y vers le bas.
 * setupAnim anime la marche, le regard, le coup de tête et la queue.
 */
public class BisonDeBrumeModel extends HierarchicalModel<BisonDeBrume> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("bison_de_brume"), "main");

    /** Les six pelages du bison de brume. */
    public static final ResourceLocation[] TEXTURES =
            pelages("brume", "orage", "aube", "givre", "charbon", "dore");

    /**
     * Makes one texture path per name, in the given order; the index is the value read from
     * pelage().
     */
    private static ResourceLocation[] pelages(String... noms) {
        ResourceLocation[] textures = new ResourceLocation[noms.length];
        for (int i = 0; i < noms.length; i++) {
            textures[i] = KarmanModule.id("textures/entity/bison_de_brume/" + noms[i] + ".png");
        }
        return textures;
    }

    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart queue;
    private final ModelPart patteAvD;
    private final ModelPart patteAvG;
    private final ModelPart patteArD;
    private final ModelPart patteArG;

    public BisonDeBrumeModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = corps.getChild("tete");
        this.queue = corps.getChild("queue");
        this.patteAvD = corps.getChild("patte_avd");
        this.patteAvG = corps.getChild("patte_avg");
        this.patteArD = corps.getChild("patte_ard");
        this.patteArG = corps.getChild("patte_arg");
    }

    public static LayerDefinition createBodyLayer() {
        return BisonDeBrumeForme.creer();
    }

    @Override
    public void setupAnim(BisonDeBrume bison, float pas, float amplitude, float age, float yaw, float pitch) {
        // Poses start again from the baked values every frame, so the += and scale changes below
        // do not add up from frame to frame.
        racine.getAllParts().forEach(ModelPart::resetPose);

        // Marche : pattes en diagonale et léger balancement du corps.
        float marche = Mth.cos(pas * 0.6662F) * 1.1F * amplitude;
        // The bob runs at twice the leg frequency (1.3324 = 2 × 0.6662), so the body dips on every
        // step of each diagonal pair.
        corps.y += Mth.cos(pas * 1.3324F) * 0.3F * amplitude;

        // Le regard suit faiblement; l'attaque ajoute un coup de tête.
        tete.xRot += pitch * Mth.DEG_TO_RAD * 0.4F + Mth.sin(bison.attackAnim * Mth.PI) * 0.7F;
        tete.yRot += yaw * Mth.DEG_TO_RAD * 0.5F;

        // Bébé : tête agrandie, le corps entier étant réduit par le renderer.
        float echelle = young ? 1.35F : 1.0F;
        tete.xScale = echelle;
        tete.yScale = echelle;
        tete.zScale = echelle;

        // Diagonal gait: the front right moves with the rear left, and the front left with the
        // rear right.
        patteAvD.xRot = marche;
        patteAvG.xRot = -marche;
        patteArD.xRot = -marche;
        patteArG.xRot = marche;

        queue.zRot = Mth.sin(age * 0.12F) * 0.15F + marche * 0.1F;
    }

    @Override
    public ModelPart root() {
        return racine;
    }
}
