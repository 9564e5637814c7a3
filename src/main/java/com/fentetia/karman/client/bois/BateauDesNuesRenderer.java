/*
 * Draws the boat entity with a hull model borrowed from the oak boat, either plain or with a
 * chest, skinned with this module's own texture. The two shorter constructors only pick defaults:
 * no chest, and then the texture that matches the chest flag. The chosen model and texture are
 * fixed at construction and returned for every boat drawn.
 */
package com.fentetia.karman.client.bois;

import com.mojang.datafixers.util.Pair;
import com.fentetia.karman.KarmanModule;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/**
 * Rendu du bateau des nues, avec ou sans coffre, sur le modèle du bateau de chêne.
 */
public class BateauDesNuesRenderer extends BoatRenderer {
    private static final ResourceLocation TEXTURE = KarmanModule.id("textures/entity/bateau_des_nues.png");
    private static final ResourceLocation TEXTURE_COFFRE = KarmanModule.id("textures/entity/bateau_coffre_des_nues.png");

    private final ListModel<Boat> coque;
    private final ResourceLocation texture;

    public BateauDesNuesRenderer(EntityRendererProvider.Context contexte) {
        this(contexte, false);
    }

    public BateauDesNuesRenderer(EntityRendererProvider.Context contexte, boolean coffre) {
        // The texture follows the chest flag, because the chest variant uses a different texture
        // sheet.
        this(contexte, coffre, coffre ? TEXTURE_COFFRE : TEXTURE);
    }

    /**
     * @param texture texture appliquée au bateau
     */
    public BateauDesNuesRenderer(EntityRendererProvider.Context contexte, boolean coffre, ResourceLocation texture) {
        // The parent still builds its own per-type models, but the override below bypasses them.
        super(contexte, coffre);
        this.texture = texture;
        // Les couches du bateau de chêne : seule la texture change.
        this.coque = coffre
                ? new ChestBoatModel(contexte.bakeLayer(ModelLayers.createChestBoatModelName(Boat.Type.OAK)))
                : new BoatModel(contexte.bakeLayer(ModelLayers.createBoatModelName(Boat.Type.OAK)));
    }

    /**
     * The boat argument is ignored, so every boat given to this renderer gets the same texture and
     * model whatever its boat type.
     */
    @Override
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat bateau) {
        return Pair.of(texture, this.coque);
    }
}
