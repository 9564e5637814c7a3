package com.fentetia.karman.geyser;

import com.fentetia.karman.KarmanModule;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;

/** Les dimensions du jaillissement, réunies en un seul endroit. */
public final class FormeDeLaColonne {
    /** Les rayons du cœur de la colonne, en bas et en haut. */
    public static final float COEUR_BAS = 2.8F;
    public static final float COEUR_HAUT = 6.0F;

    /** Les rayons du jet, en bas et en haut. */
    public static final float JET_BAS = 6.5F;
    public static final float JET_HAUT = 14.0F;

    /** Les rayons de la vapeur, en bas et en haut. */
    public static final float VAPEUR_BAS = 9.0F;
    public static final float VAPEUR_HAUT = 23.0F;

    /** Le rayon et la hauteur du dôme. */
    public static final float DOME_RAYON = 17.0F;
    public static final float DOME_HAUTEUR = 10.0F;

    /** Le rayon et la hauteur de la couronne. */
    public static final float COURONNE_RAYON = 37.0F;
    public static final float COURONNE_HAUTEUR = 28.0F;

    /** Les types d'entités, en plus des bateaux, qui naviguent sur la colonne. */
    public static final TagKey<EntityType<?>> NAVIGUE_SUR_LA_COLONNE =
            TagKey.create(Registries.ENTITY_TYPE, KarmanModule.id("navigue_sur_la_colonne"));

    private FormeDeLaColonne() {
    }

    /** Le rayon du jet à une fraction donnée de la hauteur. */
    public static float rayonDuJet(float partDeLaPortee) {
        // Linear between the bottom and top radii: at half height, 6.5 + 7.5*0.5 = 10.25.
        return JET_BAS + (JET_HAUT - JET_BAS) * partDeLaPortee;
    }

    /** Le rayon de la vapeur à une fraction donnée de la hauteur. */
    public static float rayonDeLaVapeur(float partDeLaPortee) {
        // At half height, 9 + 14*0.5 = 16.
        return VAPEUR_BAS + (VAPEUR_HAUT - VAPEUR_BAS) * partDeLaPortee;
    }

    /** L'entité est-elle un bateau ou un engin étiqueté comme naviguant ? */
    public static boolean navigue(Entity entite) {
        // Boats always count; other types only through the tag, which data packs can fill.
        return entite instanceof Boat || entite.getType().is(NAVIGUE_SUR_LA_COLONNE);
    }
}
