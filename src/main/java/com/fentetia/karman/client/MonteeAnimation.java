package com.fentetia.karman.client;

import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;
import com.fentetia.karman.geyser.FormeDeLaColonne;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Plaquage visible : quand le joueur est pris dans la colonne de vapeur, il prend la pose « vapeur »
 * (ou la pose de navigation s'il est sur un bateau). L'animation joue via playerAnim ; notre travail
 * est de la déclencher ET de l'arrêter quand le joueur en sort.
 *
 * <p>On suit la pose par joueur et on ne déclenche qu'aux transitions, par un remplacement en fondu.
 */
final class MonteeAnimation {

    private static final ResourceLocation COUCHE = com.fentetia.karman.KarmanModule.id("montee");
    private static final ResourceLocation PLAQUER = com.fentetia.karman.KarmanModule.id("plaquer_vapeur");
    private static final ResourceLocation NAVIGUER = com.fentetia.karman.KarmanModule.id("naviguer_colonne");
    /** priorité de la couche d'animation. */
    private static final int PRIORITE = 1400;
    /** à combien sous le joueur on cherche encore le bateau qui le porte. */
    private static final float PORTEE_DU_PONT = 3.0f;

    /** la pose en cours : rien, plaquée dans la vapeur, ou sur un bateau. */
    private enum Pose { RIEN, PLAQUE, BATEAU }

    /**
     * Stores the last pose applied for each player UUID. A missing entry means RIEN. The map is
     * concurrent because it may be touched outside the client tick thread.
     */
    private static final Map<UUID, Pose> EN_COURS = new ConcurrentHashMap<>();

    private MonteeAnimation() {}

    /** Enregistre la fabrique de couche à la préparation du client. */
    static void enregistrer(FMLClientSetupEvent event) {
        // The factory is registered on the main thread. Each player gets an empty ModifierLayer at
        // priority 1400, which later animations are swapped into.
        event.enqueueWork(() -> PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(COUCHE, PRIORITE,
            player -> new ModifierLayer<>()));
    }

    /** Chaque tick client : déclenche/arrête la pose selon l'état dans la vapeur. */
    static void tick(ClientTickEvent.Post event) {
        // Runs every client tick for every player in the loaded level, not only the local player.
        Minecraft mc = Minecraft.getInstance();
        // With no level, all poses are dropped. This stops a pose left over from a previous world
        // from hiding a transition in the next one.
        if (mc.level == null) {
            EN_COURS.clear();
            return;
        }
        for (AbstractClientPlayer joueur : mc.level.players()) {
            Pose voulue = poseDe(joueur);
            // A newly seen player counts as RIEN, so nothing is played unless they are already in
            // a column.
            Pose actuelle = EN_COURS.getOrDefault(joueur.getUUID(), Pose.RIEN);
            if (voulue == actuelle) {
                continue;
            }
            if (voulue == Pose.RIEN) {
                arreter(joueur);
            } else {
                jouer(joueur, voulue == Pose.BATEAU ? NAVIGUER : PLAQUER);
            }
            // The pose is recorded even when jouer returned early. It is only retried once the
            // wanted pose changes.
            EN_COURS.put(joueur.getUUID(), voulue);
        }
    }

    /** le joueur navigue : sa monture navigue, ou un navigable se trouve juste sous lui. */
    static boolean surUnBateau(Entity joueur) {
        Entity porteur = joueur.getRootVehicle();
        if (FormeDeLaColonne.navigue(porteur)) {
            return true;
        }
        // The search box is the player's box stretched 3 blocks downward and widened by 0.4 on
        // every side. For example, a 0.6×1.8 box at y=100 becomes a 1.4-wide box spanning y 96.6 to
        // 102.2. The player is excluded from the search.
        AABB sous = joueur.getBoundingBox().expandTowards(0, -PORTEE_DU_PONT, 0).inflate(0.4);
        return !joueur.level().getEntities(joueur, sous, FormeDeLaColonne::navigue).isEmpty();
    }

    private static Pose poseDe(AbstractClientPlayer joueur) {
        // Spectators and dead players never take a pose.
        if (joueur.isSpectator() || !joueur.isAlive()) {
            return Pose.RIEN;
        }
        // le test porte sur la position du porteur (le joueur ou sa monture)
        Vec3 ici = joueur.getRootVehicle().position();
        // dans la Mer de Karman, pas de pose en dessous de cette hauteur
        if (joueur.level().dimension() == MerDeKarman.NIVEAU && ici.y < 26.0) {
            // In the Karman sea nothing is posed below y=26, even inside an erupting column.
            return Pose.RIEN;
        }
        // Only hearts within 256 blocks of the carrier are tested. The first erupting column
        // containing the position decides the pose.
        for (CoeurDuGeyserBlockEntity coeur : CoeurDuGeyserBlockEntity.autourDe(joueur.level(), ici, 256.0)) {
            if (coeur.enEruption() && coeur.dansLaColonne(ici)) {
                return surUnBateau(joueur) ? Pose.BATEAU : Pose.PLAQUE;
            }
        }
        return Pose.RIEN;
    }

    private static void jouer(AbstractClientPlayer joueur, ResourceLocation animationId) {
        ModifierLayer<IAnimation> couche = couche(joueur);
        IPlayable playable = PlayerAnimationRegistry.getAnimation(animationId);
        // If the layer has not been created yet, or the id is not a loaded keyframe animation,
        // nothing is played.
        if (couche == null || !(playable instanceof KeyframeAnimation animation)) {
            return; // couche non prête / animation non chargée
        }
        // remplace l'animation en cours avec un fondu d'entrée
        couche.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(6, Ease.INOUTSINE),
            new KeyframeAnimationPlayer(animation.mutableCopy().build()));
    }

    private static void arreter(AbstractClientPlayer joueur) {
        ModifierLayer<IAnimation> couche = couche(joueur);
        if (couche != null) {
            // fondu de sortie : le corps ne claque pas sec.
            couche.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(8, Ease.INOUTCUBIC), null);
        }
    }

    @Nullable
    private static ModifierLayer<IAnimation> couche(AbstractClientPlayer joueur) {
        // Returns null when no layer is registered for this player under COUCHE. The cast is
        // unchecked.
        return (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(joueur).get(COUCHE);
    }
}
