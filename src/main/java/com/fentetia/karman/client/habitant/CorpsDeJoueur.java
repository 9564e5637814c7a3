package com.fentetia.karman.client.habitant;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Le corps des Nues : le modèle de joueur, large ou fin, cuit depuis les couches
 * {@code ModelLayers.PLAYER} et {@code ModelLayers.PLAYER_SLIM}, pour porter une peau de joueur.
 */
public class CorpsDeJoueur<T extends LivingEntity> extends PlayerModel<T> {

    /**
     * @param racine la racine cuite de la couche de joueur
     * @param fin    vrai pour les bras fins (peaux "slim"), faux pour les bras larges
     */
    public CorpsDeJoueur(ModelPart racine, boolean fin) {
        // The flag should match the layer the root was baked from: PLAYER_SLIM with true, PLAYER
        // with false.
        super(racine, fin);
    }
}
