/*
 * Builds and poses the model for PandaDesNues, whose body box is rotated to lie flat.
 * createBodyLayer defines the part tree: a head carrying ears, torn ears, fangs and a brow bar; a
 * body carrying a hump; two hind legs; and two front arms with three claws each. The constructor
 * looks those parts up by the same names, and setupAnim poses them each frame from the entity's
 * state. setupAnim first sets ear and fang visibility, then picks one pose: climbing, a target
 * gesture chosen by geste, or a four-legged walk. Part fields keep their values between frames, so
 * setupAnim resets shared angles before the branches.
 */
package com.fentetia.karman.client.panda;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.panda.PandaDesNues;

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

/** Modèle du panda, corps couché à l’horizontale, avec gestes selon la cible. */
public class PandaDesNuesModel extends HierarchicalModel<PandaDesNues> {

    /**
     * Key under which this model's layer definition is baked; the renderer bakes its model from
     * the same key.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("panda_des_nues"), "main");

    /** Textures de fourrure, une par variante. */
    public static final ResourceLocation[] TEXTURES = {
            KarmanModule.id("textures/entity/panda/ordinaire.png"),
            KarmanModule.id("textures/entity/panda/soucieux.png"),
            KarmanModule.id("textures/entity/panda/joueur.png"),
            KarmanModule.id("textures/entity/panda/mou.png"),
            KarmanModule.id("textures/entity/panda/hargneux.png"),
            KarmanModule.id("textures/entity/panda/brun.png"),
            KarmanModule.id("textures/entity/panda/faible.png")
    };
    /** Textures lumineuses, une par variante. */
    public static final ResourceLocation[] LUEURS = {
            KarmanModule.id("textures/entity/panda/ordinaire_lueur.png"),
            KarmanModule.id("textures/entity/panda/soucieux_lueur.png"),
            KarmanModule.id("textures/entity/panda/joueur_lueur.png"),
            KarmanModule.id("textures/entity/panda/mou_lueur.png"),
            KarmanModule.id("textures/entity/panda/hargneux_lueur.png"),
            KarmanModule.id("textures/entity/panda/brun_lueur.png"),
            KarmanModule.id("textures/entity/panda/faible_lueur.png")
    };

    /** Rotation qui couche le corps à l’horizontale. */
    private static final float CORPS_COUCHE = Mth.HALF_PI;

    /**
     * The climbing pose is the only one that rotates and shifts this root, so setupAnim zeroes it
     * at the start of every call.
     */
    private final ModelPart racine;
    private final ModelPart corps;
    private final ModelPart tete;
    private final ModelPart sourcil;
    private final ModelPart brasG;
    private final ModelPart brasD;
    private final ModelPart patteG;
    private final ModelPart patteD;
    private final ModelPart oreilleG;
    private final ModelPart oreilleD;
    private final ModelPart oreilleGDechiree;
    private final ModelPart oreilleDDechiree;
    private final ModelPart crocG;
    private final ModelPart crocD;

    /**
     * Each name must match one given in createBodyLayer; sourcil, the ears and the fangs are
     * fetched from the head, the rest from the root. The hump and claws are not kept, since they
     * only follow their parent parts.
     */
    public PandaDesNuesModel(ModelPart racine) {
        this.racine = racine;
        this.corps = racine.getChild("corps");
        this.tete = racine.getChild("tete");
        this.sourcil = tete.getChild("sourcil");
        this.brasG = racine.getChild("bras_g");
        this.brasD = racine.getChild("bras_d");
        this.patteG = racine.getChild("patte_g");
        this.patteD = racine.getChild("patte_d");
        this.oreilleG = tete.getChild("oreille_g");
        this.oreilleD = tete.getChild("oreille_d");
        this.oreilleGDechiree = tete.getChild("oreille_g_dechiree");
        this.oreilleDDechiree = tete.getChild("oreille_d_dechiree");
        this.crocG = tete.getChild("croc_g");
        this.crocD = tete.getChild("croc_d");
    }

    /**
     * The 128 by 64 texture size given at the end must match the variant PNGs the renderer binds.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition maille = new MeshDefinition();
        PartDefinition racine = maille.getRoot();

        // Tête et museau, tournés vers -Z.
        PartDefinition tete = racine.addOrReplaceChild("tete", CubeListBuilder.create()
                        .texOffs(0, 6).addBox(-6.5F, -5.0F, -4.0F, 13.0F, 10.0F, 9.0F)
                        .texOffs(45, 16).addBox(-3.5F, 0.0F, -6.0F, 7.0F, 5.0F, 2.0F),
                PartPose.offset(0.0F, 11.5F, -17.0F));
        // Each side has an intact ear and a torn ear at the same place on the head; setupAnim
        // shows exactly one of the two per side.
        tete.addOrReplaceChild("oreille_g", CubeListBuilder.create()
                .texOffs(52, 25).addBox(3.5F, -8.0F, -1.0F, 5.0F, 4.0F, 1.0F), PartPose.ZERO);
        tete.addOrReplaceChild("oreille_d", CubeListBuilder.create()
                .texOffs(52, 25).addBox(-8.5F, -8.0F, -1.0F, 5.0F, 4.0F, 1.0F), PartPose.ZERO);
        // Oreilles (déchirées).
        tete.addOrReplaceChild("oreille_g_dechiree", CubeListBuilder.create()
                .texOffs(64, 0).addBox(3.5F, -6.2F, -1.0F, 5.0F, 2.4F, 1.0F)
                .texOffs(64, 0).addBox(6.2F, -7.4F, -1.0F, 2.0F, 1.4F, 1.0F), PartPose.ZERO);
        tete.addOrReplaceChild("oreille_d_dechiree", CubeListBuilder.create()
                .texOffs(64, 0).addBox(-8.5F, -6.2F, -1.0F, 5.0F, 2.4F, 1.0F)
                .texOffs(64, 0).addBox(-8.2F, -7.4F, -1.0F, 2.0F, 1.4F, 1.0F), PartPose.ZERO);
        // Crocs.
        tete.addOrReplaceChild("croc_g", CubeListBuilder.create()
                .texOffs(64, 14).addBox(-2.4F, 4.4F, -6.3F, 1.2F, 2.2F, 1.2F), PartPose.ZERO);
        tete.addOrReplaceChild("croc_d", CubeListBuilder.create()
                .texOffs(70, 14).addBox(1.2F, 4.6F, -6.3F, 1.2F, 1.8F, 1.2F), PartPose.ZERO);
        // Barre au sommet de la tête.
        tete.addOrReplaceChild("sourcil", CubeListBuilder.create()
                .texOffs(64, 6).addBox(-5.5F, -0.8F, -1.0F, 11.0F, 1.6F, 1.6F),
                PartPose.offset(0.0F, -4.6F, -4.4F));

        // Corps, couché par la rotation CORPS_COUCHE.
        PartDefinition corps = racine.addOrReplaceChild("corps", CubeListBuilder.create()
                        .texOffs(0, 25).addBox(-9.5F, -13.0F, -6.5F, 19.0F, 26.0F, 13.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, CORPS_COUCHE, 0.0F, 0.0F));
        // The hump is a child of corps, so it turns with the lying body; its z offset of 6.5 is
        // half the body's depth of 13, which puts it on the body box's face.
        corps.addOrReplaceChild("bosse", CubeListBuilder.create()
                        .texOffs(96, 0).addBox(-6.0F, -9.0F, 0.0F, 12.0F, 9.0F, 2.4F, CubeDeformation.NONE),
                PartPose.offset(0.0F, -1.0F, 6.5F));

        // Pattes postérieures courtes.
        CubeListBuilder arriere = CubeListBuilder.create().texOffs(40, 0).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 9.0F, 6.0F);
        // One cube builder serves both hind legs; only the x offset differs, at -5.5 and +5.5.
        racine.addOrReplaceChild("patte_d", arriere, PartPose.offset(-5.5F, 15.0F, 9.0F));
        racine.addOrReplaceChild("patte_g", arriere, PartPose.offset(5.5F, 15.0F, 9.0F));

        // Bras avant, plus longs que les pattes postérieures.
        CubeListBuilder avant = CubeListBuilder.create().texOffs(96, 20).addBox(-3.5F, 0.0F, -3.5F, 7.0F, 12.0F, 7.0F);
        // The arms sit at z -9, toward the head at -Z, while the hind legs sit at z +9.
        PartDefinition brasD = racine.addOrReplaceChild("bras_d", avant, PartPose.offset(-5.5F, 12.0F, -9.0F));
        PartDefinition brasG = racine.addOrReplaceChild("bras_g", avant, PartPose.offset(5.5F, 12.0F, -9.0F));
        // Claws are added as children of the arm parts, so this must run after both arms exist,
        // and the claws follow each arm's swing.
        griffes(brasD);
        griffes(brasG);

        return LayerDefinition.create(maille, 128, 64);
    }

    /** Trois griffes au bout du bras. */
    private static void griffes(PartDefinition bras) {
        // With y offsets of 10.4 to 10.5, the claws sit near the bottom of the 12-tall arm box.
        // Their z offsets place them at its front face (-3.5), and the middle claw reaches
        // slightly farther forward, at -3.6.
        CubeListBuilder griffe = CubeListBuilder.create().texOffs(64, 20).addBox(-0.45F, 0.0F, -2.6F, 0.9F, 1.5F, 2.6F);
        bras.addOrReplaceChild("griffe_1", griffe, PartPose.offset(-2.0F, 10.4F, -3.3F));
        bras.addOrReplaceChild("griffe_2", griffe, PartPose.offset(0.0F, 10.5F, -3.6F));
        bras.addOrReplaceChild("griffe_3", griffe, PartPose.offset(2.0F, 10.4F, -3.3F));
    }

    @Override
    public ModelPart root() {
        return racine;
    }

    @Override
    public void setupAnim(PandaDesNues entite, float pas, float amplitude, float age, float yawTete, float pitchTete) {
        // Bit 2 tears the left ear and bit 1 the right. For example, 3 shows both torn ears, and 2
        // shows a torn left ear with an intact right one.
        int oreilles = entite.oreilles();
        oreilleG.visible = (oreilles & 2) == 0;
        oreilleD.visible = (oreilles & 1) == 0;
        oreilleGDechiree.visible = (oreilles & 2) != 0;
        oreilleDDechiree.visible = (oreilles & 1) != 0;
        crocG.visible = entite.crocGauche();
        crocD.visible = entite.crocDroit();
        boolean grimpe = entite.grimpe();

        // Réinitialisation de la racine avant chaque pose.
        racine.xRot = 0F; racine.yRot = 0F; racine.zRot = 0F;
        // Without this reset, the climbing root rotation and offsets would stay on later
        // non-climbing frames.
        racine.x = 0F; racine.y = 0F; racine.z = 0F;

        // With amplitude 0 (standing still) the swing is 0; otherwise it ranges between -amplitude
        // and +amplitude.
        float marche = Mth.cos(pas * 0.6662F) * amplitude;
        // The attack progress is clamped to 0..1 because it scales the strike extras in gestures 1
        // to 4.
        float coup = Mth.clamp(entite.attackAnim, 0.0F, 1.0F);
        // While climbing, the gesture is forced to 0 and geste is not called.
        int geste = grimpe ? 0 : geste(entite);

        // These resets undo angles that only some branches set: corps.xRot (climbing, 3, 4),
        // corps.yRot (1) and tete.zRot (2).
        corps.xRot = CORPS_COUCHE;
        corps.yRot = 0F;
        corps.zRot = 0F;
        corps.z = 0F;
        tete.yRot = yawTete * Mth.DEG_TO_RAD;
        // The head follows only 45% of the look pitch; for example, 40 degrees becomes about 0.314
        // radians instead of 0.698.
        tete.xRot = pitchTete * Mth.DEG_TO_RAD * 0.45F;
        tete.zRot = 0F;
        // The young flag makes a baby's head 1.4 times larger, on top of the whole-body scale the
        // renderer applies.
        float echelle = young ? 1.4F : 1.0F;
        this.tete.xScale = echelle; this.tete.yScale = echelle; this.tete.zScale = echelle;
        sourcil.xRot = 0.22F;
        brasG.zRot = 0.1F; brasD.zRot = -0.1F;
        patteG.zRot = 0F; patteD.zRot = 0F;

        if (grimpe) {
            // Escalade : racine basculée à la verticale, bras qui se referment et s’ouvrent
            // en alternance, pattes ramenées, tête levée.
            float prise = Mth.sin(age * 0.45F);
            // The root is pitched back by a quarter turn and moved by y 31 and z 22 so the lying
            // body stands upright, while corps keeps its own lying rotation.
            racine.xRot = -Mth.HALF_PI;
            racine.y = 31F;
            racine.z = 22F;
            corps.xRot = Mth.HALF_PI;
            this.tete.xRot = 0.2F;
            this.tete.yRot = 0F;
            // Since prise lies between -1 and 1, the arms swing in opposition around -0.2; at
            // prise 1 the left arm is at 0.08 and the right at -0.48.
            brasG.xRot = -0.2F + prise * 0.28F;
            brasD.xRot = -0.2F - prise * 0.28F;
            brasG.zRot = 0.5F; brasD.zRot = -0.5F;
            patteG.xRot = Mth.HALF_PI;
            patteD.xRot = Mth.HALF_PI;
        } else if (geste == 1) {
            // Frappe alternée : le corps pivote d’un côté à l’autre et le bras de ce côté balaie.
            boolean gauche = ((entite.tickCount / 12) & 1) == 0;
            // The sweep goes from 0.35 at no attack to 1.25 at full attack; the striking side
            // swaps every 12 ticks (ticks 0–11 left, 12–23 right).
            float balayage = 0.35F + coup * 0.9F;
            brasG.xRot = gauche ? -0.15F : -0.35F;
            brasD.xRot = gauche ? -0.35F : -0.15F;
            brasG.zRot = gauche ? balayage : -0.15F;
            brasD.zRot = gauche ? 0.15F : -balayage;
            corps.yRot = gauche ? 0.2F : -0.2F;
            patteG.xRot = marche;
            patteD.xRot = -marche;
        } else if (geste == 2) {
            // Tête baissée et secouée latéralement.
            this.tete.xRot = this.tete.xRot + 0.55F + coup * 0.45F;
            // The head sways sideways by at most 0.08 radians.
            this.tete.zRot = Mth.sin(age * 0.8F) * 0.08F;
            brasG.xRot = -0.2F;
            brasD.xRot = -0.2F;
            patteG.xRot = marche;
            patteD.xRot = -marche;
        } else if (geste == 3) {
            // Cible en contrebas : corps penché en avant, tête et bras dirigés vers le bas.
            corps.xRot = 2.2707963F + coup * 0.25F;
            this.tete.xRot = this.tete.xRot + 0.45F;
            brasG.xRot = 0.85F + coup * 0.4F;
            brasD.xRot = 0.85F + coup * 0.4F;
            brasG.zRot = 0.25F; brasD.zRot = -0.25F;
            patteG.xRot = -0.4F;
            patteD.xRot = -0.4F;
        } else if (geste == 4) {
            // Cible au-dessus : corps redressé, tête levée et bras écartés vers le haut.
            corps.xRot = 0.85079634F;
            // The body pitch set just before this line is CORPS_COUCHE minus about 0.72, raising
            // the front of the body.
            this.tete.xRot = this.tete.xRot + -0.55F;
            brasG.xRot = -1.55F - coup * 0.2F;
            brasD.xRot = -1.55F - coup * 0.2F;
            brasG.zRot = 0.35F; brasD.zRot = -0.35F;
            patteG.xRot = 0.35F;
            patteD.xRot = 0.35F;
        } else {
            // Marche à quatre pattes : les bras avant et arrière oscillent en opposition.
            brasG.xRot = -0.08F + marche;
            brasD.xRot = -0.08F - marche;
            patteG.xRot = -marche;
            patteD.xRot = marche;
        }
    }

    /**
     * Choisit le geste selon la cible vue : 0 sans cible proche, 4 si elle est au-dessus,
     * 3 si elle est en contrebas, sinon 1 et 2 en alternance.
     */
    private static int geste(PandaDesNues entite) {
        LivingEntity cible = entite.cibleVue();
        // The squared distance is compared to 20, so the target counts only within about 4.47
        // blocks; a missing or dead target gives 0.
        if (cible == null || !cible.isAlive() || entite.distanceToSqr(cible) > 20.0D) return 0;
        double dy = cible.getY() - entite.getY();
        // The two thresholds differ: a target 1.1 above or 1.0 below still falls through to the
        // alternating gestures.
        if (dy > 1.15D) return 4;
        if (dy < -1.05D) return 3;
        // The gesture alternates every 14 ticks: ticks 0–13 give 1, ticks 14–27 give 2.
        return ((entite.tickCount / 14) & 1) == 0 ? 1 : 2;
    }
}
