/*
 * Registers client item extensions that give the mod's armor items their humanoid armor models,
 * grouped by a shared pair of outer and inner model layers. enregistrer runs during the
 * registration event and hands each group to habiller. habiller resolves the deferred items and
 * registers one Forme for all of them. Winged chestplates get a FormeAilee instead, which also
 * poses two wing parts each time the chest piece is animated. Each Forme bakes its layers lazily
 * and keeps the baked models, so every item in a group is drawn with the same two model instances.
 */
package com.fentetia.karman.client.armure;

import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.coquillage.ArmuresDEcaille;
import com.fentetia.karman.coquillage.ArmuresDeCoquillage;
import com.fentetia.karman.coquillage.ArmuresDeNacre;
import com.fentetia.karman.ocelot.ButinDeLOcelot;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.perroquet.ButinDuPerroquet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Associe à chaque armure du mod ses couches de modèle côté client.
 */
public final class ArmuresClient {

    /**
     * Only holds static registration code, so it is never instantiated.
     */
    private ArmuresClient() {
    }

    /**
     * Every DeferredItem is resolved with get() during this call, so each item's registry entry
     * must already exist when the event fires.
     */
    public static void enregistrer(RegisterClientExtensionsEvent event) {
        // The four pieces and their _ISOLE counterparts are registered together, so all eight
        // share one layer pair and one Forme.
        habiller(event,
                ModelesDArmure.COQUILLAGE_EXTERIEUR, ModelesDArmure.COQUILLAGE_INTERIEUR,
                List.of(
                        ArmuresDeCoquillage.CASQUE,
                        ArmuresDeCoquillage.PLASTRON,
                        ArmuresDeCoquillage.JAMBIERES,
                        ArmuresDeCoquillage.BOTTES,
                        ArmuresDeCoquillage.CASQUE_ISOLE,
                        ArmuresDeCoquillage.PLASTRON_ISOLE,
                        ArmuresDeCoquillage.JAMBIERES_ISOLEES,
                        ArmuresDeCoquillage.BOTTES_ISOLEES
                )
        );

        habiller(event,
                ModelesDArmure.ECAILLE_EXTERIEUR, ModelesDArmure.ECAILLE_INTERIEUR,
                List.of(
                        ArmuresDEcaille.CASQUE,
                        ArmuresDEcaille.PLASTRON,
                        ArmuresDEcaille.JAMBIERES,
                        ArmuresDEcaille.BOTTES,
                        ArmuresDEcaille.CASQUE_ISOLE,
                        ArmuresDEcaille.PLASTRON_ISOLE,
                        ArmuresDEcaille.JAMBIERES_ISOLEES,
                        ArmuresDEcaille.BOTTES_ISOLEES
                )
        );
        /* Plastrons ailés : leurs ailes sont animées par FormeAilee. */
        event.registerItem(
                new FormeAilee(ModelesDArmure.ECAILLE_AILES_EXTERIEUR, ModelesDArmure.ECAILLE_INTERIEUR),
                ArmuresDEcaille.PLASTRON_AILE.get(),
                ArmuresDEcaille.PLASTRON_AILE_ISOLE.get()
        );
        // The boots are drawn from the outer layer, because Forme reads the inner layer only for
        // the LEGS slot.
        habiller(event,
                ModelesDArmure.ECAILLE_GRIFFES_EXTERIEUR, ModelesDArmure.ECAILLE_INTERIEUR,
                List.of(
                        ArmuresDEcaille.BOTTES_GRIFFUES,
                        ArmuresDEcaille.BOTTES_GRIFFUES_ISOLEES
                )
        );

        habiller(event,
                ModelesDArmure.NACRE_EXTERIEUR, ModelesDArmure.NACRE_INTERIEUR,
                List.of(
                        ArmuresDeNacre.CASQUE,
                        ArmuresDeNacre.PLASTRON,
                        ArmuresDeNacre.JAMBIERES,
                        ArmuresDeNacre.BOTTES,
                        ArmuresDeNacre.CASQUE_ISOLE,
                        ArmuresDeNacre.PLASTRON_ISOLE,
                        ArmuresDeNacre.JAMBIERES_ISOLEES,
                        ArmuresDeNacre.BOTTES_ISOLEES
                )
        );
        // The nacre winged chestplates follow the same pattern, with their own wing layer and the
        // nacre inner layer.
        event.registerItem(
                new FormeAilee(ModelesDArmure.NACRE_AILES_EXTERIEUR, ModelesDArmure.NACRE_INTERIEUR),
                ArmuresDeNacre.PLASTRON_AILE.get(),
                ArmuresDeNacre.PLASTRON_AILE_ISOLE.get()
        );
        habiller(event,
                ModelesDArmure.NACRE_GRIFFES_EXTERIEUR, ModelesDArmure.NACRE_INTERIEUR,
                List.of(
                        ArmuresDeNacre.BOTTES_GRIFFUES,
                        ArmuresDeNacre.BOTTES_GRIFFUES_ISOLEES
                )
        );

        // The panda and ocelot groups each hold exactly four pieces, one per armor slot.
        habiller(event,
                ModelesDArmure.PANDA_EXTERIEUR, ModelesDArmure.PANDA_INTERIEUR,
                List.of(
                        ButinDuPanda.CASQUE,
                        ButinDuPanda.PLASTRON,
                        ButinDuPanda.JAMBIERES,
                        ButinDuPanda.BOTTES
                )
        );
        habiller(event,
                ModelesDArmure.OCELOT_EXTERIEUR, ModelesDArmure.OCELOT_INTERIEUR,
                List.of(
                        ButinDeLOcelot.CASQUE,
                        ButinDeLOcelot.PLASTRON,
                        ButinDeLOcelot.JAMBIERES,
                        ButinDeLOcelot.BOTTES
                )
        );

        /* Le perroquet : une panoplie complète par indice des tableaux, toutes sur les mêmes couches. */
        List<DeferredItem<? extends Item>> plumes = new ArrayList<>();
        // The loop bound comes from CASQUES alone, so PLASTRONS, JAMBIERES and BOTTES must each be
        // at least as long, or indexing throws ArrayIndexOutOfBoundsException. For example, 3
        // helmets give 12 items, added as helmet, chestplate, leggings, boots for index 0, then
        // index 1, then index 2.
        for (int i = 0; i < ButinDuPerroquet.CASQUES.length; i++) {
            plumes.add(ButinDuPerroquet.CASQUES[i]);
            plumes.add(ButinDuPerroquet.PLASTRONS[i]);
            plumes.add(ButinDuPerroquet.JAMBIERES[i]);
            plumes.add(ButinDuPerroquet.BOTTES[i]);
        }
        // Every parrot set goes into one Forme, so they all share the same two baked models.
        habiller(event, ModelesDArmure.PLUMES_EXTERIEUR, ModelesDArmure.PLUMES_INTERIEUR, plumes);

        // Four pieces on the bison layer pair; TUNIQUE and PANTALON fill the chest and legs places
        // in the list.
        habiller(event,
                ModelesDArmure.BISON_EXTERIEUR, ModelesDArmure.BISON_INTERIEUR,
                List.of(
                        BisonsDeBrume.CASQUE,
                        BisonsDeBrume.TUNIQUE,
                        BisonsDeBrume.PANTALON,
                        BisonsDeBrume.BOTTES
                )
        );

        /* Les trois compagnons : loup, renard et hermine. */
        habiller(event,
                ModelesDArmure.LOUP_EXTERIEUR, ModelesDArmure.LOUP_INTERIEUR,
                List.of(
                        ButinDesCompagnons.CASQUE_LOUP,
                        ButinDesCompagnons.PLASTRON_LOUP,
                        ButinDesCompagnons.JAMBIERES_LOUP,
                        ButinDesCompagnons.BOTTES_LOUP
                )
        );
        // Each companion gets its own habiller call and therefore its own Forme and model cache.
        habiller(event,
                ModelesDArmure.RENARD_EXTERIEUR, ModelesDArmure.RENARD_INTERIEUR,
                List.of(
                        ButinDesCompagnons.CASQUE_RENARD,
                        ButinDesCompagnons.PLASTRON_RENARD,
                        ButinDesCompagnons.JAMBIERES_RENARD,
                        ButinDesCompagnons.BOTTES_RENARD
                )
        );
        habiller(event,
                ModelesDArmure.HERMINE_EXTERIEUR, ModelesDArmure.HERMINE_INTERIEUR,
                List.of(
                        ButinDesCompagnons.CASQUE_HERMINE,
                        ButinDesCompagnons.PLASTRON_HERMINE,
                        ButinDesCompagnons.JAMBIERES_HERMINE,
                        ButinDesCompagnons.BOTTES_HERMINE
                )
        );
    }

    /**
     * Resolves the deferred items in list order into the array that registerItem's varargs
     * expects, then registers one new Forme for the whole array. An empty list registers the
     * extension for no item at all.
     */
    private static void habiller(
                RegisterClientExtensionsEvent event,
                ModelLayerLocation exterieur,
                ModelLayerLocation interieur,
                List<? extends DeferredItem<? extends Item>> pieces
    ) {
        Item[] objets = new Item[pieces.size()];
        for (int i = 0; i < objets.length; i++) {
            objets[i] = pieces.get(i).get();
        }
        // A fresh Forme per call means that each group caches its own models and groups never
        // share baked parts.
        event.registerItem(new Forme(exterieur, interieur), objets);
    }

    /**
     * Fournit le modèle d'armure : la couche intérieure pour les jambières, l'extérieure
     * pour les autres places. Chaque modèle est construit à la première demande puis gardé.
     */
    private static class Forme implements IClientItemExtensions {

        /**
         * The layer locations are fixed at construction and are only read when a model is first
         * baked.
         */
        private final ModelLayerLocation exterieur;
        private final ModelLayerLocation interieur;

        /**
         * Both models stay null until their first request, then are reused for every later call on
         * this instance.
         */
        private HumanoidModel<LivingEntity> modeleExterieur;
        private HumanoidModel<LivingEntity> modeleInterieur;

        Forme(ModelLayerLocation exterieur, ModelLayerLocation interieur) {
            this.exterieur = exterieur;
            this.interieur = interieur;
        }

        /**
         * Ignores original and returns the inner-layer model for LEGS and the outer-layer model
         * for every other slot. The HumanoidModel<LivingEntity> is returned as HumanoidModel<?>.
         */
        @Override
        @SuppressWarnings("unchecked")
        public HumanoidModel<?> getHumanoidArmorModel(
                LivingEntity porteur,
                ItemStack piece,
                EquipmentSlot place,
                HumanoidModel<?> original
        ) {
            if (place == EquipmentSlot.LEGS) {
                // Baked on the first LEGS request, then the same instance is returned for every
                // wearer of any item in the group.
                if (modeleInterieur == null) {
                    modeleInterieur = new HumanoidModel<>(
                            Minecraft.getInstance().getEntityModels().bakeLayer(interieur)
                    );
                }
                return modeleInterieur;
            }
            // The head, chest and feet slots all share this single outer model.
            if (modeleExterieur == null) {
                modeleExterieur = new HumanoidModel<>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(exterieur)
                );
            }
            return modeleExterieur;
        }
    }

    /**
     * Un plastron dont les ailes ("aile_d", "aile_g") s'ouvrent selon l'état du porteur :
     * grandes ouvertes en vol plané (moins en piqué), presque en vol de créatif, à moitié
     * en chute ordinaire, repliées sinon. Elles ne battent qu'en vol plané.
     */
    private static final class FormeAilee extends Forme {

        FormeAilee(ModelLayerLocation exterieur, ModelLayerLocation interieur) {
            super(exterieur, interieur);
        }

        /**
         * Runs when a piece is animated and acts only on the chest slot. It computes a target
         * opening between 0 and 1 from the wearer's movement state, smooths that target for client
         * players, and then writes the rotations of both wing parts.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void setupModelAnimations(
                LivingEntity porteur,
                ItemStack piece,
                EquipmentSlot place,
                Model modele,
                float pas,
                float amplitude,
                float partiel,
                float age,
                float tete,
                float tangage
        ) {
            // Other slots, non-humanoid models and bodies without "aile_d" return unchanged. Only
            // "aile_d" is checked, so the getChild("aile_g") call below relies on the layer
            // defining both wings.
            if (place != EquipmentSlot.CHEST || !(modele instanceof HumanoidModel<?> humain) || !humain.body.hasChild("aile_d")) {
                return;
            }

            float voulu = 0.0f;
            if (porteur.isFallFlying()) {
                /* Vol plané : ailes ouvertes, à demi refermées plus on pique. */
                voulu = 1.0f;
                Vec3 elan = porteur.getDeltaMovement();
                // Applies only when moving downward with a nonzero speed; the lengthSqr threshold
                // keeps normalize away from a near-zero vector.
                if (elan.y < 0.0 && elan.lengthSqr() > 1.0E-6) {
                    // -normalize().y measures dive steepness from 0 to 1, and the power 1.5
                    // softens shallow dives. A straight drop gives 1, so the opening is 1 - 0.45 =
                    // 0.55. A 45-degree dive gives 0.707^1.5 ≈ 0.595, so the opening is ≈ 1 -
                    // 0.268 = 0.732.
                    float pique = (float) Math.pow(-elan.normalize().y, 1.5);
                    voulu = 1.0f - pique * 0.45f;
                }
            } else if (porteur instanceof Player volant
                    && volant.getAbilities().flying) {
                /* Vol de créatif : presque ouvertes. */
                voulu = 0.85f;
            } else if (!porteur.onGround() && !porteur.isInWater() && !porteur.isPassenger()) {
                /* Une chute ordinaire : à mi-course. */
                voulu = 0.45f;
            }

            /* Chez les joueurs, l'ouverture est lissée d'une image à l'autre via elytraRotZ. */
            float ouverture = voulu;
            // The player's elytraRotZ field holds the smoothing state, and each call moves it 12%
            // of the way toward the target. Starting from 0 with a target of 1, it becomes 0.12,
            // then 0.2256, so the speed of the easing depends on how often this runs. The clamp
            // keeps the result in 0..1. Other entities use the target directly.
            if (porteur instanceof AbstractClientPlayer joueur) {
                joueur.elytraRotZ += (voulu - joueur.elytraRotZ) * 0.12f;
                ouverture = Mth.clamp(joueur.elytraRotZ, 0.0f, 1.0f);
            }

            /* Léger battement, en vol plané seulement. */
            float battement = porteur.isFallFlying() ? Mth.sin(age * 0.45f) * 0.05f : 0.0f;

            // The flap added below is sin(age * 0.45) * 0.05, within ±0.05, with a period of about
            // 14 units of age (2π / 0.45 ≈ 13.96). It is zero unless the wearer is fall flying.
            ModelPart droite = humain.body.getChild("aile_d");
            ModelPart gauche = humain.body.getChild("aile_g");
            // An opening of 0 gives the folded rotation from ModelesDArmure and 1 gives the
            // deployed rotation. The flap is added to zRot only.
            droite.xRot = Mth.lerp(ouverture, ModelesDArmure.AILE_REPLIEE_X, ModelesDArmure.AILE_DEPLOYEE_X);
            // yRot is reset on every call because the baked model is shared and keeps whatever
            // values were set on it before.
            droite.yRot = 0.0f;
            droite.zRot = Mth.lerp(ouverture, ModelesDArmure.AILE_REPLIEE_Z, ModelesDArmure.AILE_DEPLOYEE_Z) + battement;
            // The left wing copies xRot and negates zRot, so the two wings open and flap as mirror
            // images of each other.
            gauche.xRot = droite.xRot;
            gauche.yRot = 0.0f;
            gauche.zRot = -droite.zRot;
        }
    }
}
