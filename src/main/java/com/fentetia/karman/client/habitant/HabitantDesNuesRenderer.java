/*
 * Renders each HabitantDesNues as a player-shaped mob drawn at 0.9375 scale, with a wings layer on
 * top. On each frame it picks a skin, then uses the slim or wide body to match it. The skin comes
 * from the first case that applies: a vanilla skin index, a default skin when there is no imitated
 * face, the skin of that player if loaded, a fetched profile, or the face's default skin. render
 * saves the chosen skin in peauCourante, and getTextureLocation reads it from there.
 */
package com.fentetia.karman.client.habitant;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.habitant.HabitantDesNues;
import com.fentetia.karman.habitant.PeauxDeCompte;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

/**
 * Le renderer des Nues : un corps de joueur large ou fin selon la peau, et la
 * peau tirée du compte qu'imite chaque Nue, sinon une peau par défaut dérivée de son UUID.
 * Le profil d'un compte absent du monde est demandé une fois, de façon asynchrone,
 * puis la peau apparaît quand la réponse est là.
 */
public class HabitantDesNuesRenderer extends MobRenderer<HabitantDesNues, CorpsDeJoueur<HabitantDesNues>> {

    /**
     * Static and shared by all instances; entries are never removed, so each UUID is fetched at
     * most once, and a failed or empty lookup keeps giving the default skin.
     */
    private static final Map<UUID, CompletableFuture<Optional<GameProfile>>> DEMANDES = new ConcurrentHashMap<>();

    private final CorpsDeJoueur<HabitantDesNues> large;

    private final CorpsDeJoueur<HabitantDesNues> fin;

    /**
     * Set at the start of each render; it is null until the first render, which is why
     * getTextureLocation can resolve the skin itself.
     */
    private PlayerSkin peauCourante;

    public HabitantDesNuesRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new CorpsDeJoueur<>(contexte.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        // The model built by the super constructor is the wide body, kept here so it can be
        // swapped back.
        this.large = model;
        this.fin = new CorpsDeJoueur<>(contexte.bakeLayer(ModelLayers.PLAYER_SLIM), true);
        AilesDesNuesModel<HabitantDesNues> ailes = new AilesDesNuesModel<>(contexte.bakeLayer(AilesDesNuesModel.LAYER));
        addLayer(new AilesDesNuesLayer(this, ailes));
    }

    @Override
    public void render(HabitantDesNues habitant, float yaw, float partiel, PoseStack pose, MultiBufferSource buffer, int lumiere) {
        peauCourante = resoudre(habitant);
        // The model field must be swapped before super.render, which draws with it.
        model = peauCourante.model() == PlayerSkin.Model.SLIM ? fin : large;
        super.render(habitant, yaw, partiel, pose, buffer, lumiere);
    }

    @Override
    public ResourceLocation getTextureLocation(HabitantDesNues habitant) {
        PlayerSkin peau = peauCourante != null ? peauCourante : resoudre(habitant);
        return peau.texture();
    }

    /** Un peu plus petit qu'un joueur. */
    @Override
    protected void scale(HabitantDesNues habitant, PoseStack pose, float partiel) {
        pose.scale(0.9375F, 0.9375F, 0.9375F);
    }

    private PlayerSkin resoudre(HabitantDesNues habitant) {
        // Une peau vanille choisie par indice passe avant le visage imité.
        if (habitant.peau() >= 0) return vanilla(habitant.peau());

        // Only reached when peau() is negative.
        Optional<UUID> visage = habitant.visage();
        // Without a face, the default skin is derived from the entity's own UUID.
        if (visage.isEmpty()) return DefaultPlayerSkin.get(habitant.getUUID());

        UUID id = visage.get();
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            Player joueur = client.level.getPlayerByUUID(id);
            // A player loaded in the client level gives their skin directly, with no fetch.
            if (joueur instanceof AbstractClientPlayer personne) return personne.getSkin();
        }

        // computeIfAbsent starts the fetch only for a UUID not yet in the map; later frames reuse
        // the same future.
        CompletableFuture<Optional<GameProfile>> demande = DEMANDES.computeIfAbsent(id, SkullBlockEntity::fetchGameProfile);
        // A fetch that is still running or has failed falls through to the default skin, so the
        // real skin shows up on a later frame once the fetch is done.
        if (demande.isDone() && !demande.isCompletedExceptionally()) {
            Optional<GameProfile> profil = demande.getNow(Optional.empty());
            if (profil.isPresent()) return client.getSkinManager().getInsecureSkin(profil.get());
        }
        // This default comes from the imitated UUID, not from the entity's own UUID.
        return DefaultPlayerSkin.get(id);
    }

    private static PlayerSkin vanilla(int indice) {
        // floorMod maps any index into 0..VANILLE-1. Values below NOMS.length pick slim skins;
        // higher values wrap onto the same names as wide skins. For example, borne = NOMS.length +
        // 2 gives the wide NOMS[2].
        int borne = Math.floorMod(indice, PeauxDeCompte.VANILLE);
        boolean fin = borne < PeauxDeCompte.NOMS.length;
        String nom = PeauxDeCompte.NOMS[borne % PeauxDeCompte.NOMS.length];
        ResourceLocation texture = ResourceLocation.withDefaultNamespace(
                "textures/entity/player/" + (fin ? "slim" : "wide") + "/" + nom + ".png");
        // Only a texture and a body model; the three null slots leave it with no cape, elytra or
        // URL.
        return new PlayerSkin(texture, null, null, null,
                fin ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
    }
}
