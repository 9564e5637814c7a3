/*
 * Builds and registers the client model layers for a set of cosmetic armours. Each factory starts
 * from the vanilla humanoid armour mesh at a given inflation, hangs extra boxes and flat planes
 * off the vanilla head, body, arm and leg parts, and wraps the result in a 128x64 layer
 * definition. The public ModelLayerLocation fields are the keys, and enregistrer pairs each key
 * with its factory as a supplier during the layer-definition registration event, so a factory body
 * runs only when that supplier is invoked. Added pieces are children of vanilla parts: they
 * inherit their parent's transform and are skipped whenever the parent is hidden.
 */
package com.fentetia.karman.client.armure;

import com.fentetia.karman.KarmanModule;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Modèles des armures cosmétiques. Chaque armure a une couche extérieure
 * (déformation 1.0) et, pour la plupart, une couche intérieure (déformation
 * 0.5), bâties sur le modèle d'armure humanoïde vanilla auquel s'ajoutent des
 * pièces propres à l'armure.
 *
 * Toutes les couches utilisent une texture 128x64 ; les pièces ajoutées sont
 * placées à partir de texOffs(64, 0), à droite de la partie vanilla.
 */
public final class ModelesDArmure {

    /** Rotation d'une aile repliée contre le dos (rad). */
    public static final float AILE_REPLIEE_X = 0.10f;
    /**
     * Pairs with AILE_REPLIEE_X. The wing variants below pose the right wing at x 0.1, z 0.12 and
     * the left at x 0.1, z -0.12, writing those numbers as literals, so changing these fields
     * alone does not move the wings baked into those layers.
     */
    public static final float AILE_REPLIEE_Z = 0.12f;
    /** Rotation d'une aile déployée (rad). */
    public static final float AILE_DEPLOYEE_X = 0.35f;
    /**
     * 1.35 rad on z is about 77 degrees, against about 7 degrees for the folded 0.12. The layer
     * definitions here bake only the folded pose, so showing this one means changing the baked
     * wing parts' rotations after baking.
     */
    public static final float AILE_DEPLOYEE_Z = 1.35f;

    /**
     * Each key comes from couche with an armour name and a layer name. The outer (exterieur) and
     * inner (interieur) layers of one armour get the same id and differ only in the layer string,
     * so the pair must keep distinct layer names.
     */
    public static final ModelLayerLocation COQUILLAGE_EXTERIEUR = couche("coquillage", "exterieur");
    public static final ModelLayerLocation COQUILLAGE_INTERIEUR = couche("coquillage", "interieur");
    public static final ModelLayerLocation ECAILLE_EXTERIEUR = couche("ecaille", "exterieur");
    public static final ModelLayerLocation ECAILLE_INTERIEUR = couche("ecaille", "interieur");
    /**
     * The wing and claw variants have only an outer key, and their ids (armure_ecaille_ailes,
     * armure_ecaille_griffes) are distinct from the base armure_ecaille id.
     */
    public static final ModelLayerLocation ECAILLE_AILES_EXTERIEUR = couche("ecaille_ailes", "exterieur");
    public static final ModelLayerLocation ECAILLE_GRIFFES_EXTERIEUR = couche("ecaille_griffes", "exterieur");
    public static final ModelLayerLocation NACRE_EXTERIEUR = couche("nacre", "exterieur");
    public static final ModelLayerLocation NACRE_INTERIEUR = couche("nacre", "interieur");
    public static final ModelLayerLocation NACRE_AILES_EXTERIEUR = couche("nacre_ailes", "exterieur");
    public static final ModelLayerLocation NACRE_GRIFFES_EXTERIEUR = couche("nacre_griffes", "exterieur");
    public static final ModelLayerLocation PANDA_EXTERIEUR = couche("panda", "exterieur");
    public static final ModelLayerLocation PANDA_INTERIEUR = couche("panda", "interieur");
    public static final ModelLayerLocation OCELOT_EXTERIEUR = couche("ocelot", "exterieur");
    public static final ModelLayerLocation OCELOT_INTERIEUR = couche("ocelot", "interieur");
    public static final ModelLayerLocation PLUMES_EXTERIEUR = couche("plumes", "exterieur");
    public static final ModelLayerLocation PLUMES_INTERIEUR = couche("plumes", "interieur");
    public static final ModelLayerLocation BISON_EXTERIEUR = couche("bison", "exterieur");
    public static final ModelLayerLocation BISON_INTERIEUR = couche("bison", "interieur");
    public static final ModelLayerLocation LOUP_EXTERIEUR = couche("loup", "exterieur");
    public static final ModelLayerLocation LOUP_INTERIEUR = couche("loup", "interieur");
    public static final ModelLayerLocation RENARD_EXTERIEUR = couche("renard", "exterieur");
    public static final ModelLayerLocation RENARD_INTERIEUR = couche("renard", "interieur");
    public static final ModelLayerLocation HERMINE_EXTERIEUR = couche("hermine", "exterieur");
    public static final ModelLayerLocation HERMINE_INTERIEUR = couche("hermine", "interieur");

    /**
     * Private constructor: the class holds only static keys and factories, and nothing here
     * creates an instance.
     */
    private ModelesDArmure() {}

    /** Enregistre les vingt-quatre définitions de couche. */
    public static void enregistrer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each call pairs a key with a method reference used as a supplier, so the mesh is built
        // when the game asks for it, not during this call. The list mirrors the 24 fields one to
        // one. A key declared above but not registered here would have no definition when the game
        // later looks it up, so any new field needs its own line.
        event.registerLayerDefinition(COQUILLAGE_EXTERIEUR, ModelesDArmure::coquillageExterieur);
        event.registerLayerDefinition(COQUILLAGE_INTERIEUR, ModelesDArmure::coquillageInterieur);
        event.registerLayerDefinition(ECAILLE_EXTERIEUR, ModelesDArmure::ecailleExterieur);
        event.registerLayerDefinition(ECAILLE_INTERIEUR, ModelesDArmure::ecailleInterieur);
        // The wing and claw variants get their own factories even though most of their geometry
        // copies the base outer layer. The factories share no helper, so a change to a shared
        // piece must be repeated in every factory that contains it.
        event.registerLayerDefinition(ECAILLE_AILES_EXTERIEUR, ModelesDArmure::ecailleAilesExterieur);
        event.registerLayerDefinition(ECAILLE_GRIFFES_EXTERIEUR, ModelesDArmure::ecailleGriffesExterieur);
        event.registerLayerDefinition(NACRE_EXTERIEUR, ModelesDArmure::nacreExterieur);
        event.registerLayerDefinition(NACRE_INTERIEUR, ModelesDArmure::nacreInterieur);
        event.registerLayerDefinition(NACRE_AILES_EXTERIEUR, ModelesDArmure::nacreAilesExterieur);
        event.registerLayerDefinition(NACRE_GRIFFES_EXTERIEUR, ModelesDArmure::nacreGriffesExterieur);
        event.registerLayerDefinition(PANDA_EXTERIEUR, ModelesDArmure::pandaExterieur);
        event.registerLayerDefinition(PANDA_INTERIEUR, ModelesDArmure::pandaInterieur);
        event.registerLayerDefinition(OCELOT_EXTERIEUR, ModelesDArmure::ocelotExterieur);
        event.registerLayerDefinition(OCELOT_INTERIEUR, ModelesDArmure::ocelotInterieur);
        event.registerLayerDefinition(PLUMES_EXTERIEUR, ModelesDArmure::plumesExterieur);
        event.registerLayerDefinition(PLUMES_INTERIEUR, ModelesDArmure::plumesInterieur);
        event.registerLayerDefinition(BISON_EXTERIEUR, ModelesDArmure::bisonExterieur);
        event.registerLayerDefinition(BISON_INTERIEUR, ModelesDArmure::bisonInterieur);
        event.registerLayerDefinition(LOUP_EXTERIEUR, ModelesDArmure::loupExterieur);
        event.registerLayerDefinition(LOUP_INTERIEUR, ModelesDArmure::loupInterieur);
        event.registerLayerDefinition(RENARD_EXTERIEUR, ModelesDArmure::renardExterieur);
        event.registerLayerDefinition(RENARD_INTERIEUR, ModelesDArmure::renardInterieur);
        event.registerLayerDefinition(HERMINE_EXTERIEUR, ModelesDArmure::hermineExterieur);
        event.registerLayerDefinition(HERMINE_INTERIEUR, ModelesDArmure::hermineInterieur);
    }

    /**
     * Builds a key whose id is KarmanModule.id applied to "armure_" plus the armour name, and
     * whose layer name is the second argument. For example, couche("loup", "interieur") yields the
     * id built from "armure_loup" with layer "interieur". It is called from static field
     * initialisers, so it runs when the class loads.
     */
    private static ModelLayerLocation couche(String armure, String couche) {
        return new ModelLayerLocation(KarmanModule.id("armure_" + armure), couche);
    }

    // =====================================================================
    //  COQUILLAGE : crête, épaulières et orteils ; l'intérieur ajoute
    //  la ceinture et sa boucle.
    // =====================================================================

    private static LayerDefinition coquillageExterieur() {
        // The outer layer inflates every vanilla box by 1.0, so it encloses the inner layer's 0.5.
        // The added boxes below pass no deformation, so the inflation reaches only the vanilla
        // parts and each added box keeps its exact written size.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        // Vanilla parts are found by their fixed names. Anything attached to one of them moves
        // with that limb and disappears when the limb is hidden.
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Crête dressée sur le sommet de la tête.
        tete.addOrReplaceChild("crete",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-3.5f, -5.0f, 0.0f, 7.0f, 5.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, -8.6f, -2.6f, -0.35f, 0.0f, 0.0f));

        // Épaulières posées sur le haut des bras.
        brasDroit.addOrReplaceChild("epauliere_d",
                CubeListBuilder.create().texOffs(78, 0)
                        .addBox(-3.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(-1.0f, -3.0f, 0.0f, 0.0f, 0.0f, -0.3f));
        // Mirror of epauliere_d. The right box spans local x -3.5 to 2.5 from a pivot at x -1, the
        // left spans -2.5 to 3.5 from x 1, and the z tilts are -0.3 and 0.3, so the two pads are
        // mirror images across x = 0. mirror() flips the texture so both can share the strip at u
        // 78.
        brasGauche.addOrReplaceChild("epauliere_g",
                CubeListBuilder.create().texOffs(78, 0).mirror()
                        .addBox(-2.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(1.0f, -3.0f, 0.0f, 0.0f, 0.0f, 0.3f));

        // Ongle à la pointe de chaque botte.
        jambeDroite.addOrReplaceChild("orteil_d",
                CubeListBuilder.create()
                        .texOffs(102, 0).addBox(-2.0f, -3.0f, 0.0f, 4.0f, 3.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, 12.6f, -3.0f, 0.0f, 0.0f, 0.0f));
        // Strips are packed left to right. A box of size w, h, d uses an area 2*(w+d) wide and d+h
        // tall from its texOffs, so the crest (7, 5, 0) covers u 64 to 78, the pads (6, 2, 6)
        // cover u 78 to 102 and these nails (4, 3, 0) cover u 102 to 110. Resizing a box means
        // shifting its neighbours' offsets so the strips do not overlap.
        jambeGauche.addOrReplaceChild("orteil_g",
                CubeListBuilder.create().texOffs(102, 0).mirror()
                        .addBox(-2.0f, -3.0f, 0.0f, 4.0f, 3.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, 12.6f, -3.0f, 0.0f, 0.0f, 0.0f));
        // These sizes are the divisors that turn pixel texOffs into texture coordinates, so the
        // armour texture must be laid out on a 128 by 64 grid for the strips above to land where
        // intended.
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * The inner layer inflates the vanilla boxes by only 0.5, so they sit inside those of the 1.0
     * outer layer when both are drawn.
     */
    private static LayerDefinition coquillageInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // The unscaled body box spans x -4 to 4, y 0 to 12 and z -2 to 2, which the 0.5 inflation
        // widens to x ±4.5 and z ±2.5. The belt at x ±4.75 and z ±2.75 therefore stands 0.25 proud
        // of it, across y 10.25 to 12.25 near the body's lower edge.
        PartDefinition corps = maille.getRoot().getChild("body");
        // Ceinture cerclant la taille.
        corps.addOrReplaceChild("ceinture",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-4.75f, 10.25f, -2.75f, 9.5f, 2.0f, 5.5f),
                PartPose.ZERO);
        // Boucle sur le devant de la ceinture.
        corps.addOrReplaceChild("boucle",
                CubeListBuilder.create()
                        .texOffs(94, 0).addBox(-1.5f, 9.75f, -2.9f, 3.0f, 3.0f, 0.0f),
                PartPose.ZERO);
        // The buckle plane at z -2.9 lies 0.15 in front of the belt's front face at -2.75. Its
        // strip (3, 3, 0) starts at u 94, where the belt's 2*(9.5+5.5) = 30-wide strip from u 64
        // ends.
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  ÉCAILLE : nageoire dorsale, nageoires aux bras et aux chevilles ;
    //  l'intérieur ajoute des nageoires aux hanches.
    // =====================================================================

    private static LayerDefinition ecailleExterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        // Most pieces of this armour are boxes with one dimension 0, which yields a single flat
        // plane. The dorsal fin is 0 wide and 10 deep, so it stands edgewise from z -4.5 to 5.5,
        // with its pivot 0.8 above the unscaled head top at y -8.
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Nageoire dorsale sur le sommet de la tête.
        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));

        // Nageoires pectorales sur le haut des bras.
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create().texOffs(84, 0)
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        // The right arm box spans x -3 to 1 around its pivot, so its outer face lies at -4 after
        // the 1.0 inflation, and the fin plane at -4.05 sits just outside it. The left arm box, -1
        // to 3, mirrors this at 4.05. The opposite z rotations of ±0.45 keep the pair symmetric.
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 0).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));

        // Nageoires sur le côté de chaque cheville.
        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 0).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        // Strips for this layer: dorsal fin (0, 5, 10) at u 64 to 84, pectorals (0, 5, 6) at u 84
        // to 96, ankle fins (0, 3.5, 5) at u 96 to 106. Each width is 2*(w+d).
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 0).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * This inner layer adds only the hip fins. Head, body and arms keep the plain vanilla boxes at
     * 0.5 inflation.
     */
    private static LayerDefinition ecailleInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        PartDefinition racine = maille.getRoot();
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Petites nageoires sur le côté des hanches.
        jambeDroite.addOrReplaceChild("hanche_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, 0.0f, -1.5f, 0.0f, 4.0f, 4.0f),
                PartPose.offsetAndRotation(-2.45f, 0.5f, 0.0f, 0.0f, 0.0f, -0.25f));
        // The hip fins hang from the leg pivots, starting 0.5 below and reaching 4 further down,
        // at mirrored x offsets of ±2.45 with z tilts of ±0.25. Their strip (0, 4, 4) is 8 wide, u
        // 64 to 72.
        jambeGauche.addOrReplaceChild("hanche_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(0.0f, 0.0f, -1.5f, 0.0f, 4.0f, 4.0f),
                PartPose.offsetAndRotation(2.45f, 0.5f, 0.0f, 0.0f, 0.0f, 0.25f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // ---- Variante « ailes » : ÉCAILLE + ailes au dos du corps. ----

    private static LayerDefinition ecailleAilesExterieur() {
        // Repeats the six pieces of ecailleExterieur with the same coordinates and texture
        // offsets, then adds two wings. It copies them rather than calling that method, so shared
        // pieces must be edited in both places.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        // Unlike ecailleExterieur, this method fetches body because the wings hang from the torso
        // and so follow its movement.
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // From here to the ankle fins, each piece matches ecailleExterieur, including texOffs 64,
        // 84 and 96.
        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create().texOffs(84, 0)
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 0).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));
        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 0).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 0).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));

        // Ailes au dos, posées repliées (rotations AILE_REPLIEE_*).
        corps.addOrReplaceChild("aile_d",
                CubeListBuilder.create()
                        .texOffs(106, 0).addBox(0.0f, -1.0f, 0.0f, 7.0f, 17.0f, 0.0f),
                PartPose.offsetAndRotation(-3.2f, 1.0f, 3.15f, 0.1f, 0.0f, 0.12f));
        // Each wing is a 7 by 17 plane with zero depth. The right one extends toward +x from a
        // pivot at x -3.2 and the left toward -x from 3.2, so unrotated they would overlap between
        // x -3.2 and 3.2. Their z offsets of 3.15 and 3.2 keep the two planes from being coplanar.
        // Both sit just behind the back face, which is at z 2, or 3 after inflation.
        corps.addOrReplaceChild("aile_g",
                CubeListBuilder.create().texOffs(106, 0).mirror()
                        .addBox(-7.0f, -1.0f, 0.0f, 7.0f, 17.0f, 0.0f),
                PartPose.offsetAndRotation(3.2f, 1.0f, 3.2f, 0.1f, 0.0f, -0.12f));
        // The wing strip (7, 17, 0) is 14 wide and 17 tall from u 106, so it ends at u 120.
        return LayerDefinition.create(maille, 128, 64);
    }

    // ---- Variante « griffes » : ÉCAILLE + griffes aux bottes. ----

    private static LayerDefinition ecailleGriffesExterieur() {
        // Copy of ecailleExterieur plus six claws. It keeps the base layer's strips, so the claws
        // take the free column from u 120.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create().texOffs(84, 0)
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 0).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));
        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 0).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 0).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));

        // Trois griffes à la pointe de chaque botte, inclinées vers le bas.
        jambeDroite.addOrReplaceChild("griffe_d1",
                CubeListBuilder.create()
                        .texOffs(120, 0).addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(-1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        // The claws sit at x -1.25, 0 and 1.25 across the 4-wide leg. Each is a 0.7 by 0.7 rod
        // reaching 2 toward negative z from z -2.75, pivoting at y 12, the bottom of the leg box,
        // with a 0.5 rad (about 29 degree) x rotation.
        jambeDroite.addOrReplaceChild("griffe_d2",
                CubeListBuilder.create().texOffs(120, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeDroite.addOrReplaceChild("griffe_d3",
                CubeListBuilder.create().texOffs(120, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        // The left claws reuse the right offsets unchanged, because each leg's local x is centred
        // on its own pivot rather than on the body.
        jambeGauche.addOrReplaceChild("griffe_g1",
                CubeListBuilder.create().texOffs(120, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(-1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g2",
                CubeListBuilder.create().texOffs(120, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g3",
                CubeListBuilder.create().texOffs(120, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        // The claw strip is 2*(0.7+2) = 5.4 wide and 2.7 tall from u 120. It reaches u 125.4,
        // inside the 128 sheet width.
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  NACRE : dorsale, crête, épaulières et nageoires ; l'intérieur ajoute
    //  la ceinture et des nageoires aux hanches.
    // =====================================================================

    private static LayerDefinition nacreExterieur() {
        // Combines the shell's crest and pads with the scale's fins. Because it has more pieces,
        // some strips start at v 5 or v 8 instead of all sitting on the top row.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // The head gets two pieces with distinct names. Reusing a name on the same parent would
        // make addOrReplaceChild replace the earlier piece instead of adding a second one.
        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));
        // This crest sits lower and further forward than the shell's (y -8.2, z -3.4 against -8.6,
        // -2.6) and leans 0.4 rad instead of 0.35. Its strip, u 84 to 98, is why the pads below
        // move.
        tete.addOrReplaceChild("crete",
                CubeListBuilder.create()
                        .texOffs(84, 0).addBox(-3.5f, -5.0f, 0.0f, 7.0f, 5.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, -8.2f, -3.4f, -0.4f, 0.0f, 0.0f));

        // These are the same pads as the shell armour, but the strip starts at u 98 because the
        // crest now occupies u 84 to 98.
        brasDroit.addOrReplaceChild("epauliere_d",
                CubeListBuilder.create()
                        .texOffs(98, 0).addBox(-3.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(-1.0f, -3.0f, 0.0f, 0.0f, 0.0f, -0.3f));
        brasGauche.addOrReplaceChild("epauliere_g",
                CubeListBuilder.create().texOffs(98, 0).mirror()
                        .addBox(-2.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(1.0f, -3.0f, 0.0f, 0.0f, 0.0f, 0.3f));

        // Nageoires pectorales sur le haut des bras.
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create()
                        .texOffs(84, 5).addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        // Texture layout so far: dorsal fin at u 64 to 84 over v 0 to 15, crest at u 84 to 98 over
        // v 0 to 5, pads at u 98 to 122 over v 0 to 8. The pectorals start at v 5, just under the
        // crest, covering u 84 to 96 and v 5 to 16.
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 5).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));

        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 8).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        // The ankle fins start at (96, 8), below the pads, whose rows end at v 8. Their 10-wide
        // strip ends at u 106.
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 8).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * Union of the shell and scale inner pieces: the belt on body, then hip fins on the legs, with
     * the same geometry as in those armours.
     */
    private static LayerDefinition nacreInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Ceinture cerclant la taille (l'écaille n'en a pas).
        corps.addOrReplaceChild("ceinture",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-4.75f, 10.25f, -2.75f, 9.5f, 2.0f, 5.5f),
                PartPose.ZERO);
        // Petites nageoires sur le côté des hanches.
        jambeDroite.addOrReplaceChild("hanche_d",
                CubeListBuilder.create()
                        .texOffs(94, 0).addBox(0.0f, 0.0f, -1.5f, 0.0f, 4.0f, 4.0f),
                PartPose.offsetAndRotation(-2.45f, 0.5f, 0.0f, 0.0f, 0.0f, -0.25f));
        // The hip fin strip moves to u 94 because the belt's strip, 2*(9.5+5.5) = 30 wide, fills u
        // 64 to 94. In ecailleInterieur the same fins sit at u 64.
        jambeGauche.addOrReplaceChild("hanche_g",
                CubeListBuilder.create().texOffs(94, 0).mirror()
                        .addBox(0.0f, 0.0f, -1.5f, 0.0f, 4.0f, 4.0f),
                PartPose.offsetAndRotation(2.45f, 0.5f, 0.0f, 0.0f, 0.0f, 0.25f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // ---- Variante « ailes » : NACRE + ailes au dos du corps. ----

    private static LayerDefinition nacreAilesExterieur() {
        // Full copy of nacreExterieur with identical texture offsets, followed by the wings. Edits
        // to shared pieces must be repeated here.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));
        tete.addOrReplaceChild("crete",
                CubeListBuilder.create()
                        .texOffs(84, 0).addBox(-3.5f, -5.0f, 0.0f, 7.0f, 5.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, -8.2f, -3.4f, -0.4f, 0.0f, 0.0f));
        brasDroit.addOrReplaceChild("epauliere_d",
                CubeListBuilder.create()
                        .texOffs(98, 0).addBox(-3.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(-1.0f, -3.0f, 0.0f, 0.0f, 0.0f, -0.3f));
        brasGauche.addOrReplaceChild("epauliere_g",
                CubeListBuilder.create().texOffs(98, 0).mirror()
                        .addBox(-2.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(1.0f, -3.0f, 0.0f, 0.0f, 0.0f, 0.3f));
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create()
                        .texOffs(84, 5).addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 5).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));
        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 8).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 8).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));

        // Ailes au dos, posées repliées (rotations AILE_REPLIEE_*).
        corps.addOrReplaceChild("aile_d",
                CubeListBuilder.create()
                        .texOffs(106, 8).addBox(0.0f, -1.0f, 0.0f, 7.0f, 17.0f, 0.0f),
                PartPose.offsetAndRotation(-3.2f, 1.0f, 3.15f, 0.1f, 0.0f, 0.12f));
        // The wings reuse the geometry and poses of ecailleAilesExterieur exactly. Only the strip
        // moves to (106, 8), below the pad rows, covering u 106 to 120 and v 8 to 25.
        corps.addOrReplaceChild("aile_g",
                CubeListBuilder.create().texOffs(106, 8).mirror()
                        .addBox(-7.0f, -1.0f, 0.0f, 7.0f, 17.0f, 0.0f),
                PartPose.offsetAndRotation(3.2f, 1.0f, 3.2f, 0.1f, 0.0f, -0.12f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // ---- Variante « griffes » : NACRE + griffes aux bottes. ----

    private static LayerDefinition nacreGriffesExterieur() {
        // Copy of nacreExterieur plus the same six claws as the scale claw variant.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        tete.addOrReplaceChild("dorsale",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -5.0f, -4.5f, 0.0f, 5.0f, 10.0f),
                PartPose.offsetAndRotation(0.0f, -8.8f, 0.0f, -0.08f, 0.0f, 0.0f));
        tete.addOrReplaceChild("crete",
                CubeListBuilder.create()
                        .texOffs(84, 0).addBox(-3.5f, -5.0f, 0.0f, 7.0f, 5.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, -8.2f, -3.4f, -0.4f, 0.0f, 0.0f));
        brasDroit.addOrReplaceChild("epauliere_d",
                CubeListBuilder.create()
                        .texOffs(98, 0).addBox(-3.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(-1.0f, -3.0f, 0.0f, 0.0f, 0.0f, -0.3f));
        brasGauche.addOrReplaceChild("epauliere_g",
                CubeListBuilder.create().texOffs(98, 0).mirror()
                        .addBox(-2.5f, -1.5f, -3.0f, 6.0f, 2.0f, 6.0f),
                PartPose.offsetAndRotation(1.0f, -3.0f, 0.0f, 0.0f, 0.0f, 0.3f));
        brasDroit.addOrReplaceChild("pectorale_d",
                CubeListBuilder.create()
                        .texOffs(84, 5).addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -2.0f, 0.0f, 0.0f, 0.0f, -0.45f));
        brasGauche.addOrReplaceChild("pectorale_g",
                CubeListBuilder.create().texOffs(84, 5).mirror()
                        .addBox(0.0f, -5.0f, -2.0f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -2.0f, 0.0f, 0.0f, 0.0f, 0.45f));
        jambeDroite.addOrReplaceChild("cheville_d",
                CubeListBuilder.create()
                        .texOffs(96, 8).addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(-2.95f, 10.5f, -1.0f, 0.0f, 0.0f, -0.35f));
        jambeGauche.addOrReplaceChild("cheville_g",
                CubeListBuilder.create().texOffs(96, 8).mirror()
                        .addBox(0.0f, -3.5f, 0.0f, 0.0f, 3.5f, 5.0f),
                PartPose.offsetAndRotation(2.95f, 10.5f, -1.0f, 0.0f, 0.0f, 0.35f));

        // Trois griffes à la pointe de chaque botte, inclinées vers le bas.
        jambeDroite.addOrReplaceChild("griffe_d1",
                CubeListBuilder.create()
                        .texOffs(122, 0).addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(-1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        // The claws use u 122 here because the pads' strip fills u 98 to 122 in this layout. The
        // 5.4-wide claw strip ends at 127.4, just inside the 128 sheet.
        jambeDroite.addOrReplaceChild("griffe_d2",
                CubeListBuilder.create().texOffs(122, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeDroite.addOrReplaceChild("griffe_d3",
                CubeListBuilder.create().texOffs(122, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g1",
                CubeListBuilder.create().texOffs(122, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(-1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g2",
                CubeListBuilder.create().texOffs(122, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g3",
                CubeListBuilder.create().texOffs(122, 0).mirror()
                        .addBox(-0.35f, -0.35f, -2.0f, 0.7f, 0.7f, 2.0f),
                PartPose.offsetAndRotation(1.25f, 12.0f, -2.75f, 0.5f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  PANDA : oreilles et griffes ; l'intérieur ajoute la queue.
    // =====================================================================

    private static LayerDefinition pandaExterieur() {
        // Only the head and legs are fetched. Arms and body keep the plain vanilla boxes.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition tete = racine.getChild("head");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Oreilles rondes sur le haut de la tête.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.5f, -3.0f, -0.75f, 3.0f, 3.0f, 1.5f),
                PartPose.offsetAndRotation(-3.3f, -8.7f, 0.6f, 0.0f, 0.0f, -0.15f));
        // The ears are 3 by 3 by 1.5 boxes at x ±3.3, just inside the head's side faces at ±4,
        // with opposite z tilts of ±0.15. Their strip is 2*(3+1.5) = 9 wide, u 64 to 73, so the
        // claws start at u 73.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(-1.5f, -3.0f, -0.75f, 3.0f, 3.0f, 1.5f),
                PartPose.offsetAndRotation(3.3f, -8.7f, 0.6f, 0.0f, 0.0f, 0.15f));

        // Trois griffes à la pointe de chaque botte.
        jambeDroite.addOrReplaceChild("griffe_d1",
                CubeListBuilder.create()
                        .texOffs(73, 0).addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(-1.3f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        // These claws are shorter than the scale ones: 1.4 long, tilted only 0.1 rad on x, at x
        // ±1.3. They pivot at y 12.4, 0.4 below the bottom of the 12-tall leg box.
        jambeDroite.addOrReplaceChild("griffe_d2",
                CubeListBuilder.create().texOffs(73, 0).mirror()
                        .addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(0.0f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        jambeDroite.addOrReplaceChild("griffe_d3",
                CubeListBuilder.create().texOffs(73, 0).mirror()
                        .addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(1.3f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        // As with the scale claws, both legs use the same local offsets. The strip is 2*(0.8+1.4)
        // = 4.4 wide from u 73.
        jambeGauche.addOrReplaceChild("griffe_g1",
                CubeListBuilder.create().texOffs(73, 0).mirror()
                        .addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(-1.3f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g2",
                CubeListBuilder.create().texOffs(73, 0).mirror()
                        .addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(0.0f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        jambeGauche.addOrReplaceChild("griffe_g3",
                CubeListBuilder.create().texOffs(73, 0).mirror()
                        .addBox(-0.4f, -0.4f, -1.4f, 0.8f, 0.8f, 1.4f),
                PartPose.offsetAndRotation(1.3f, 12.4f, -2.8f, 0.1f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * Adds only the tail, attached to body so it follows the torso. It pivots at y 10.2, near the
     * body's lower edge at 12, and at z 2.4, just behind the unscaled back face at z 2.
     */
    private static LayerDefinition pandaInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // Courte queue au bas du dos.
        maille.getRoot().getChild("body").addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.0f, -1.0f, 0.0f, 2.0f, 2.0f, 1.5f),
                PartPose.offsetAndRotation(0.0f, 10.2f, 2.4f, 0.2f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  OCELOT : oreilles, col et manchettes ; l'intérieur ajoute la queue.
    // =====================================================================

    private static LayerDefinition ocelotExterieur() {
        // The body is fetched for the collar, and the head and legs for the ears and bands. The
        // arms stay vanilla.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Oreilles pointues, en plans sans épaisseur.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.5f, -3.5f, 0.0f, 3.0f, 3.5f, 0.0f),
                PartPose.offsetAndRotation(-2.8f, -8.7f, -1.2f, 0.0f, 0.0f, -0.2f));
        // Flat ear planes (3, 3.5, 0) have a strip 6 wide, u 64 to 70, so the collar's strip
        // starts right after at u 70.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(-1.5f, -3.5f, 0.0f, 3.0f, 3.5f, 0.0f),
                PartPose.offsetAndRotation(2.8f, -8.7f, -1.2f, 0.0f, 0.0f, 0.2f));

        // Col autour du haut du torse.
        corps.addOrReplaceChild("col",
                CubeListBuilder.create()
                        .texOffs(70, 0).addBox(-5.25f, -2.2f, -3.25f, 10.5f, 2.5f, 6.5f),
                PartPose.ZERO);

        // Manchettes à mi-jambe.
        jambeDroite.addOrReplaceChild("manchette_d",
                CubeListBuilder.create()
                        .texOffs(64, 9).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 1.5f, 6.4f),
                PartPose.offsetAndRotation(0.0f, 7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The collar added above spans x ±5.25 and z ±3.25, 0.25 outside the body faces at ±5 and
        // ±3 after the 1.0 inflation. Its strip is 34 wide and 9 tall (u 70 to 104, v 0 to 9), so
        // the bands start on row v 9. Each band hangs 7.5 below its leg pivot.
        jambeGauche.addOrReplaceChild("manchette_g",
                CubeListBuilder.create().texOffs(64, 9).mirror()
                        .addBox(-3.2f, 0.0f, -3.2f, 6.4f, 1.5f, 6.4f),
                PartPose.offsetAndRotation(0.0f, 7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * The tail is built as a chain. addOrReplaceChild returns the new part, and the tip is added
     * to it rather than to body, so the tip's pose is measured in the first segment's frame.
     */
    private static LayerDefinition ocelotInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        PartDefinition corps = maille.getRoot().getChild("body");
        // Queue en deux tronçons, le bout relevé.
        PartDefinition queue = corps.addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-0.75f, -0.75f, 0.0f, 1.5f, 1.5f, 6.0f),
                PartPose.offsetAndRotation(0.0f, 10.5f, 2.4f, 0.8f, 0.0f, 0.0f));
        // The tip starts at z 5.6 along the 6-long first segment, overlapping it by 0.4 so no gap
        // opens at the joint. Both rotations are about x, so the tip's net tilt relative to the
        // body is 0.8 - 0.55 = 0.25 rad. The first strip is 2*(1.5+6) = 15 wide, so the tip starts
        // at u 79.
        queue.addOrReplaceChild("queue_bout",
                CubeListBuilder.create()
                        .texOffs(79, 0).addBox(-0.75f, -0.75f, 0.0f, 1.5f, 1.5f, 6.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 5.6f, -0.55f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  PLUMES : crête, touffes aux bras et ailes aux chevilles ; l'intérieur
    //  ajoute la queue.
    // =====================================================================

    private static LayerDefinition plumesExterieur() {
        // Every feather piece is a zero-thickness plane, so each needs only a thin strip: crest
        // (0, 7, 9) at u 64 to 82, arm tufts (0, 5, 6) at u 82 to 94, ankle wings (0, 4, 6) at u
        // 94 to 106.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition tete = racine.getChild("head");
        PartDefinition brasGauche = racine.getChild("left_arm");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition brasDroit = racine.getChild("right_arm");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Haute crête sur le sommet de la tête.
        tete.addOrReplaceChild("crete",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(0.0f, -7.0f, -3.5f, 0.0f, 7.0f, 9.0f),
                PartPose.offsetAndRotation(0.0f, -8.6f, 0.0f, -0.12f, 0.0f, 0.0f));
        // Touffes de plumes sur le haut des bras.
        brasDroit.addOrReplaceChild("touffe_d",
                CubeListBuilder.create()
                        .texOffs(82, 0).addBox(0.0f, -5.0f, -2.5f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(-4.05f, -1.6f, 0.0f, 0.0f, 0.0f, -0.6f));
        // The tufts use the same ±4.05 offset as the scale fins, just outside the inflated arm
        // faces at x ±4. They sit lower, at y -1.6, and lean further, ±0.6 rad.
        brasGauche.addOrReplaceChild("touffe_g",
                CubeListBuilder.create().texOffs(82, 0).mirror()
                        .addBox(0.0f, -5.0f, -2.5f, 0.0f, 5.0f, 6.0f),
                PartPose.offsetAndRotation(4.05f, -1.6f, 0.0f, 0.0f, 0.0f, 0.6f));

        // Petites ailes sur le côté des chevilles.
        jambeDroite.addOrReplaceChild("aile_d",
                CubeListBuilder.create()
                        .texOffs(94, 0).addBox(0.0f, -4.0f, -1.0f, 0.0f, 4.0f, 6.0f),
                PartPose.offsetAndRotation(-2.95f, 10.2f, 0.0f, 0.0f, 0.0f, -0.5f));
        // These ankle pieces share the names aile_d and aile_g with the wing variants' wings, but
        // here they belong to the legs, not the body, so a lookup by name must start from the
        // right parent.
        jambeGauche.addOrReplaceChild("aile_g",
                CubeListBuilder.create().texOffs(94, 0).mirror()
                        .addBox(0.0f, -4.0f, -1.0f, 0.0f, 4.0f, 6.0f),
                PartPose.offsetAndRotation(2.95f, 10.2f, 0.0f, 0.0f, 0.0f, 0.5f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * A single 6 by 6 plane hangs from body at y 10, behind the back at z 2.6, tilted 0.5 rad on
     * x. With zero depth its strip is 12 wide and 6 tall at u 64.
     */
    private static LayerDefinition plumesInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // Queue de plumes au bas du dos.
        maille.getRoot().getChild("body").addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-3.0f, 0.0f, 0.0f, 6.0f, 6.0f, 0.0f),
                PartPose.offsetAndRotation(0.0f, 10.0f, 2.6f, 0.5f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  BISON : cornes, toison, bosse et manchettes ; l'intérieur ajoute
    //  la ceinture.
    // =====================================================================

    private static LayerDefinition bisonExterieur() {
        // The horns are two-part chains, and the body gets two extra pieces. The arms stay
        // vanilla.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Cornes de chaque côté de la tête, la pointe relevée.
        PartDefinition corneDroite = tete.addOrReplaceChild("corne_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-3.0f, -1.0f, -1.0f, 3.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(-4.0f, -6.0f, -0.5f, 0.0f, 0.0f, 0.25f));
        // The tip is a child of its horn, so its offset (-2.6, -0.4) is measured in the horn's
        // rotated frame, near the outer end of the horn box at x -3 to 0. Its net z rotation
        // relative to the head is 0.25 - 0.35 = -0.1 rad.
        corneDroite.addOrReplaceChild("pointe_d",
                CubeListBuilder.create()
                        .texOffs(74, 0).addBox(-1.0f, -3.0f, -0.75f, 1.5f, 3.0f, 1.5f),
                PartPose.offsetAndRotation(-2.6f, -0.4f, 0.0f, 0.0f, 0.0f, -0.35f));
        // The left horn's box spans x 0 to 3 instead of -3 to 0, so it grows outward from its
        // pivot at x 4, and every rotation is negated. The pair is a mirror image across x = 0.
        PartDefinition corneGauche = tete.addOrReplaceChild("corne_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(0.0f, -1.0f, -1.0f, 3.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(4.0f, -6.0f, -0.5f, 0.0f, 0.0f, -0.25f));
        // The left tip box, x -0.5 to 1, mirrors the right tip's -1 to 0.5, and its net z rotation
        // is -0.25 + 0.35 = 0.1. The horn strip (3, 2, 2) is 10 wide, u 64 to 74, and the tip
        // strip (1.5, 3, 1.5) is 6 wide, u 74 to 80.
        corneGauche.addOrReplaceChild("pointe_g",
                CubeListBuilder.create().texOffs(74, 0).mirror()
                        .addBox(-0.5f, -3.0f, -0.75f, 1.5f, 3.0f, 1.5f),
                PartPose.offsetAndRotation(2.6f, -0.4f, 0.0f, 0.0f, 0.0f, 0.35f));

        // Toison épaisse autour du haut du corps.
        corps.addOrReplaceChild("toison",
                CubeListBuilder.create()
                        .texOffs(80, 0).addBox(-5.6f, -1.6f, -3.6f, 11.2f, 5.0f, 7.2f),
                PartPose.ZERO);

        // Bosse du bison au haut du dos.
        corps.addOrReplaceChild("bosse",
                CubeListBuilder.create()
                        .texOffs(64, 13).addBox(-3.5f, -1.5f, 0.0f, 7.0f, 3.5f, 2.5f),
                PartPose.offsetAndRotation(0.0f, 3.4f, 2.4f, 0.2f, 0.0f, 0.0f));

        // Manchettes à mi-jambe.
        jambeDroite.addOrReplaceChild("manchette_d",
                CubeListBuilder.create()
                        .texOffs(83, 13).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 1.6f, 6.4f),
                PartPose.offsetAndRotation(0.0f, 7.4f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The mane box reaches x ±5.6 and z ±3.6, 0.6 outside the inflated body faces at ±5 and
        // ±3. Its strip, 36.8 wide and 12.2 tall, fills u 80 to 116.8, so the hump and bands move
        // to row v 13, at u 64 and u 83. The hump strip is 2*(7+2.5) = 19 wide. Each band hangs
        // 7.4 below its leg pivot.
        jambeGauche.addOrReplaceChild("manchette_g",
                CubeListBuilder.create().texOffs(83, 13).mirror()
                        .addBox(-3.2f, 0.0f, -3.2f, 6.4f, 1.6f, 6.4f),
                PartPose.offsetAndRotation(0.0f, 7.4f, 0.0f, 0.0f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * Adds only the belt, the same size and strip as the shell armour's (x ±4.75, z ±2.75, y 10.25
     * to 12.25, u 64 to 94), with no buckle.
     */
    private static LayerDefinition bisonInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        PartDefinition corps = maille.getRoot().getChild("body");
        // Ceinture cerclant la taille.
        corps.addOrReplaceChild("ceinture",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-4.75f, 10.25f, -2.75f, 9.5f, 2.0f, 5.5f),
                PartPose.ZERO);
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  LOUP : oreilles, crinière et manchettes ; l'intérieur ajoute la queue.
    // =====================================================================

    private static LayerDefinition loupExterieur() {
        // The ears go on the head, the mane on the body and the bands on the legs. The arms keep
        // their vanilla boxes.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Oreilles pointues, inclinées vers l'extérieur.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.15f, -3.4f, -0.45f, 2.3f, 3.4f, 0.9f),
                PartPose.offsetAndRotation(-3.1f, -8.0f, 0.4f, -0.1f, 0.0f, -0.4f));
        // The ears are thin boxes, 0.9 deep, rather than planes, tilted -0.1 on x and ±0.4 on z.
        // Their strip is 2*(2.3+0.9) = 6.4 wide from u 64.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(-1.15f, -3.4f, -0.45f, 2.3f, 3.4f, 0.9f),
                PartPose.offsetAndRotation(3.1f, -8.0f, 0.4f, -0.1f, 0.0f, 0.4f));

        // Crinière autour du haut du torse.
        corps.addOrReplaceChild("criniere",
                CubeListBuilder.create()
                        .texOffs(71, 0).addBox(-5.3f, -1.4f, -3.3f, 10.6f, 4.4f, 6.6f),
                PartPose.ZERO);

        // Manchettes à mi-jambe.
        jambeDroite.addOrReplaceChild("manchette_d",
                CubeListBuilder.create()
                        .texOffs(64, 11).addBox(-3.15f, 0.0f, -3.15f, 6.3f, 1.7f, 6.3f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The mane strip (10.6, 4.4, 6.6) starts at u 71, after the ears' strip ends at 70.4, and
        // is 11 tall, so the bands start on row v 11. The bands are 6.3 square and 1.7 tall, hung
        // 7.2 below each leg pivot.
        jambeGauche.addOrReplaceChild("manchette_g",
                CubeListBuilder.create().texOffs(64, 11).mirror()
                        .addBox(-3.15f, 0.0f, -3.15f, 6.3f, 1.7f, 6.3f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    /**
     * A single straight tail segment, 6.5 long, pivots at y 10.4 and z 2.2 on body. Its 1.0 rad x
     * rotation, about 57 degrees, is the largest tilt among the tails here.
     */
    private static LayerDefinition loupInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // Queue au bas du dos, tendue vers l'arrière.
        maille.getRoot().getChild("body").addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.1f, -1.1f, 0.0f, 2.2f, 2.2f, 6.5f),
                PartPose.offsetAndRotation(0.0f, 10.4f, 2.2f, 1.0f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  RENARD : oreilles, plastron et jambières ; l'intérieur ajoute la queue.
    // =====================================================================

    private static LayerDefinition renardExterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");
        PartDefinition jambeGauche = racine.getChild("left_leg");
        PartDefinition jambeDroite = racine.getChild("right_leg");

        // Longues oreilles sur le haut de la tête.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.3f, -4.4f, -0.35f, 2.6f, 4.4f, 0.7f),
                PartPose.offsetAndRotation(-2.6f, -8.2f, -0.6f, -0.15f, 0.0f, -0.25f));
        // The longest ears here, 4.4 tall and 0.7 deep, placed at x ±2.6 and z -0.6 and tilted
        // -0.15 on x and ±0.25 on z. Their strip is 2*(2.6+0.7) = 6.6 wide, u 64 to 70.6, so the
        // plate starts at u 71.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(-1.3f, -4.4f, -0.35f, 2.6f, 4.4f, 0.7f),
                PartPose.offsetAndRotation(2.6f, -8.2f, -0.6f, -0.15f, 0.0f, 0.25f));

        // Plastron sur le devant du torse.
        corps.addOrReplaceChild("plastron",
                CubeListBuilder.create()
                        .texOffs(71, 0).addBox(-4.6f, 1.2f, -2.7f, 9.2f, 5.5f, 1.2f),
                PartPose.ZERO);

        // Jambières au bas des jambes.
        jambeDroite.addOrReplaceChild("manchette_d",
                CubeListBuilder.create()
                        .texOffs(92, 0).addBox(-2.7f, 8.6f, -2.7f, 5.4f, 2.2f, 5.4f),
                PartPose.ZERO);
        // Unlike the other bands, these keep PartPose.ZERO and put the height into the box itself,
        // y 8.6 to 10.8 in leg space, which places them the same as an offset pose would. The
        // plate strip is 2*(9.2+1.2) = 20.8 wide from u 71, and the guard strip is 21.6 wide from
        // u 92.
        jambeGauche.addOrReplaceChild("manchette_g",
                CubeListBuilder.create().texOffs(92, 0).mirror()
                        .addBox(-2.7f, 8.6f, -2.7f, 5.4f, 2.2f, 5.4f),
                PartPose.ZERO);
        return LayerDefinition.create(maille, 128, 64);
    }

    private static LayerDefinition renardInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // Queue au bas du dos, terminée par un panache.
        PartDefinition corps = maille.getRoot().getChild("body");
        // The tail is a chain like the ocelot's. Its first segment is 3.2 square and 5 long,
        // pivoting at y 10.2 and z 2.3 with a 0.7 rad x tilt.
        PartDefinition queue = corps.addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-1.6f, -1.6f, 0.0f, 3.2f, 3.2f, 5.0f),
                PartPose.offsetAndRotation(0.0f, 10.2f, 2.3f, 0.7f, 0.0f, 0.0f));
        // The brush starts at z 4.6 of the 5-long segment, a 0.4 overlap, with a net x rotation of
        // 0.7 + 0.15 = 0.85 rad. At 4.2 square against the tail's 3.2 it overhangs 0.5 on each
        // side. The tail strip is 2*(3.2+5) = 16.4 wide, u 64 to 80.4, hence the brush at u 81.
        queue.addOrReplaceChild("panache",
                CubeListBuilder.create()
                        .texOffs(81, 0).addBox(-2.1f, -2.1f, 0.0f, 4.2f, 4.2f, 3.2f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 4.6f, 0.15f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }

    // =====================================================================
    //  HERMINE : oreilles et col ; l'intérieur ajoute la queue.
    // =====================================================================

    private static LayerDefinition hermineExterieur() {
        // This armour adds no leg or arm pieces: only ears on the head and a collar on the body.
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0f));
        PartDefinition racine = maille.getRoot();
        PartDefinition corps = racine.getChild("body");
        PartDefinition tete = racine.getChild("head");

        // Petites oreilles basses sur les côtés de la tête.
        tete.addOrReplaceChild("oreille_d",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-0.8f, -1.6f, -0.25f, 1.6f, 1.6f, 0.5f),
                PartPose.offsetAndRotation(-3.4f, -7.6f, -1.2f, 0.0f, 0.0f, -0.2f));
        // The smallest ears, 1.6 square and 0.5 deep, set lower (y -7.6) and further forward (z
        // -1.2) than the other ears. Their strip is 2*(1.6+0.5) = 4.2 wide, u 64 to 68.2, so the
        // collar starts at u 69.
        tete.addOrReplaceChild("oreille_g",
                CubeListBuilder.create().texOffs(64, 0).mirror()
                        .addBox(-0.8f, -1.6f, -0.25f, 1.6f, 1.6f, 0.5f),
                PartPose.offsetAndRotation(3.4f, -7.6f, -1.2f, 0.0f, 0.0f, 0.2f));

        // Col autour du cou.
        corps.addOrReplaceChild("col",
                CubeListBuilder.create()
                        .texOffs(69, 0).addBox(-4.8f, -0.6f, -2.8f, 9.6f, 2.2f, 5.6f),
                PartPose.ZERO);
        return LayerDefinition.create(maille, 128, 64);
    }

    private static LayerDefinition hermineInterieur() {
        MeshDefinition maille = HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5f));
        // Queue au bas du dos, terminée par une pointe.
        PartDefinition corps = maille.getRoot().getChild("body");
        // Same chain pattern as the fox tail. This segment is 1.4 square and 5.5 long, pivots at y
        // 10.6 and z 2.2, and is tilted 0.85 rad on x.
        PartDefinition queue = corps.addOrReplaceChild("queue",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-0.7f, -0.7f, 0.0f, 1.4f, 1.4f, 5.5f),
                PartPose.offsetAndRotation(0.0f, 10.6f, 2.2f, 0.85f, 0.0f, 0.0f));
        // The tip starts at z 5.2 of the 5.5-long segment (a 0.3 overlap), is slightly thicker at
        // 1.7, and adds 0.2 rad for a net 1.05 rad. The tail strip is 13.8 wide and ends at u
        // 77.8, so the tip strip starts at u 78.
        queue.addOrReplaceChild("pointe",
                CubeListBuilder.create()
                        .texOffs(78, 0).addBox(-0.85f, -0.85f, 0.0f, 1.7f, 1.7f, 2.2f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 5.2f, 0.2f, 0.0f, 0.0f));
        return LayerDefinition.create(maille, 128, 64);
    }
}
