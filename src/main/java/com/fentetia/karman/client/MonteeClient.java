package com.fentetia.karman.client;

import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Rend côté client la montée dans un geyser et la chute dans karman. tout tourne autour d'un
 * scalaire d'intensité mesuré à chaque tick, d'où partent le voile, les embruns, le souffle,
 * les grondements et le tremblement de la caméra
 */
final class MonteeClient {

    /** le temps que met le voile du passage à se dissiper, en ticks */
    private static final int DUREE_DU_FONDU = 40;

    /** au-delà, un changement de monde déclenche le voile du passage */
    private static final float INTENSITE_DE_PASSAGE = 0.3f;

    /** la couleur du voile du passage, un blanc bleuté (RGB, l'alpha est ajouté au dessin) */
    private static final int COULEUR_DU_VOILE = 0x00F2F6FF;

    /** de 0 à 1, mis à jour chaque tick */
    private static float intensite;

    /** l'intensité du tick précédent, pour l'interpolation entre deux ticks */
    private static float intensiteAvant;

    /** vrai quand on est dans karman sous le seuil de chute */
    private static boolean enChute;

    /** le compte à rebours du voile, remis à [DUREE_DU_FONDU] à chaque changement de monde en pleine montée */
    private static int fondu;

    /** le niveau que l'on regardait au tick précédent, pour repérer les changements de monde */
    @Nullable private static ResourceKey<Level> monde;

    /** le son déjà lancé, à ne pas superposer ni relancer tant qu'il joue */
    @Nullable private static SonDeMontee souffle;

    /**
     * les grondements des éruptions proches, un son par cœur de geyser. weakhashmap pour ne rien
     * retenir des cœurs disparus
     */
    private static final Map<CoeurDuGeyserBlockEntity, GrondementDeGeyser> GRONDEMENTS = new WeakHashMap<>();

    private MonteeClient() {}

    /** l'intensité courante de la montée, de 0 à 1. nulle hors d'un geyser en éruption ou d'une chute */
    static float intensite() {
        return intensite;
    }

    // la montée

    /**
     * Mesure la montée à chaque tick et en tire le voile, les embruns, le souffle et les
     * grondements. purement cosmétique
     */
    static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer joueur = mc.player;

        if (joueur == null || mc.level == null) {
            // both values are reset so that interpolation does not carry an old intensity into the
            // next world.
            intensite = intensiteAvant = 0.0f;
            return;
        }

        // un changement de monde en pleine montée lance le voile, qui ne décroît pas pendant le chargement
        ResourceKey<Level> ici = mc.level.dimension();
        // the max of both ticks is used so that a passage still counts if the intensity has
        // already dropped on the tick the world changes.
        if (monde != null && !ici.equals(monde) && Math.max(intensite, intensiteAvant) >= INTENSITE_DE_PASSAGE) {
            fondu = DUREE_DU_FONDU;
        }
        monde = ici;
        // the countdown is held while the loading screen shows, so the veil comes back fully
        // opaque after the load.
        if (fondu > 0 && !(mc.screen instanceof ReceivingLevelScreen)) fondu--;

        // the previous value must be saved before measuring, or force() would interpolate between
        // two equal values.
        intensiteAvant = intensite;
        intensite = mesurer(joueur);
        if (intensite > 0.0f) {
            soufflerLaVapeur(joueur);
            // a new breath is only started once the previous one has stopped, so two loops never
            // overlap.
            if (souffle == null || !mc.getSoundManager().isActive(souffle)) {
                souffle = new SonDeMontee(joueur);
                mc.getSoundManager().play(souffle);
            }
        }
        entretenirLesGrondements(mc, joueur);
    }

    /** dans karman sous le seuil, l'intensité croît avec la profondeur. ailleurs, elle croît avec la hauteur au-dessus de l'eau d'un geyser en éruption */
    private static float mesurer(LocalPlayer joueur) {
        // la position qui compte est celle de la monture la plus basse
        Entity porteur = joueur.getRootVehicle();
        Vec3 ici = porteur.position();
        Level level = joueur.level();

        // depth counts from y 26. At y 17 the depth is 9, giving 9/18 = 0.5; at y 8 or lower it is
        // clamped to 1.
        if (level.dimension().equals(MerDeKarman.NIVEAU) && ici.y < 26.0) {
            enChute = true;
            float profondeur = 26.0f - (float) ici.y;
            return Mth.clamp(profondeur / 18.0f, 0.0f, 1.0f);
        }
        enChute = false;

        // the first erupting core whose column holds the position wins; the others are not looked
        // at.
        for (CoeurDuGeyserBlockEntity coeur : CoeurDuGeyserBlockEntity.autourDe(level, ici, 256.0D)) {
            if (coeur.enEruption() && coeur.dansLaColonne(ici)) {
                float hauteur = (float) ici.y - coeur.surfaceDeLEau();
                // the floor of 0.1 keeps the intensity above zero even at or below the water
                // surface, so being in the column always counts as rising. A height of 48 gives
                // 0.5.
                return Mth.clamp(hauteur / 96.0f, 0.1f, 1.0f);
            }
        }
        return 0.0f;
    }

    /** fait jaillir des embruns et des nuées autour du joueur, plus nombreux avec l'intensité */
    private static void soufflerLaVapeur(LocalPlayer joueur) {
        var hasard = joueur.getRandom();
        boolean bateau = MonteeAnimation.surUnBateau(joueur);

        // moins de bouffées en bateau, mais plus étalées
        int bouffees = (bateau ? 6 : 10) + Mth.floor(intensite * 10.0f);
        // en montée les particules partent au-dessus et descendent, en chute l'inverse
        double sens = enChute ? -1.0 : 1.0;
        for (int i = 0; i < bouffees; i++) {
            double angle = hasard.nextDouble() * Mth.TWO_PI;
            // un rayon plus large autour d'un bateau
            double rayon = bateau ? 1.6 + hasard.nextDouble() * 3.5 : 0.4 + hasard.nextDouble() * 1.8;
            joueur.level().addParticle(
                    !enChute && i % 3 == 0 ? ParticleTypes.SPLASH : ParticleTypes.CLOUD,
                    joueur.getX() + Math.cos(angle) * rayon,
                    joueur.getY() + (bateau ? 0.4 : 0.8) + sens * hasard.nextDouble() * 4.0,
                    joueur.getZ() + Math.sin(angle) * rayon,
                    Math.cos(angle) * 0.08,
                    -sens * (0.25 + intensite * 0.35),
                    Math.sin(angle) * 0.08);
        }
    }

    /** oublie les grondements terminés, puis en lance un pour chaque éruption proche qui n'en a pas */
    private static void entretenirLesGrondements(Minecraft mc, LocalPlayer joueur) {
        // finished rumbles are removed first, so a core that is still erupting gets a new one in
        // the loop below.
        GRONDEMENTS.values().removeIf(son -> !mc.getSoundManager().isActive(son));

        for (CoeurDuGeyserBlockEntity coeur
                : CoeurDuGeyserBlockEntity.autourDe(joueur.level(), joueur.position(), 96.0D)) {
            if (coeur.enEruption() && !GRONDEMENTS.containsKey(coeur)) {
                GrondementDeGeyser son = new GrondementDeGeyser(coeur);
                GRONDEMENTS.put(coeur, son);
                mc.getSoundManager().play(son);
            }
        }
    }

    // effets visuels
    /** la valeur lissée de [#intensite] au tick partiel, qui rend les effets souples */
    private static float force(double partialTick) {
        return Mth.lerp((float) partialTick, intensiteAvant, intensite);
    }

    /** l'opacité du voile : la décrue après un changement de monde, ou l'approche selon l'intensité */
    private static float voile(float partialTick) {
        // at fondu 40 and partial tick 0 this gives 1. It then falls linearly to 0 over 40 ticks.
        float leve = fondu > 0 ? Math.max(0.0f, fondu - partialTick) / DUREE_DU_FONDU : 0.0f;
        float force = force(partialTick);
        /* en chute le voile commence plus tôt ; en montée seulement dans la partie haute du jet */
        float approche = enChute
                ? lisser((force - 0.25f) / 0.75f)
                : lisser((force - 0.55f) / 0.45f);
        return Math.max(leve, approche);
    }

    /** un palier doux (smoothstep) sur [0, 1] */
    private static float lisser(float t) {
        float x = Mth.clamp(t, 0.0f, 1.0f);
        return x * x * (3.0f - 2.0f * x);
    }

    /** fait trembler la caméra, plus fort avec l'intensité et moins en bateau */
    static void trembler(ViewportEvent.ComputeCameraAngles event) {
        float force = force(event.getPartialTick());
        Minecraft mc = Minecraft.getInstance();
        if (force <= 0.0f || mc.level == null || mc.player == null) return;

        // the modulo keeps t small so the float sines stay precise. The shake jumps once every
        // 24000 ticks.
        float t = (mc.level.getGameTime() % 24000L) + (float) event.getPartialTick();
        float amplitude = (0.3f + 2.2f * force)
                * (MonteeAnimation.surUnBateau(mc.player) ? 0.45f : 1.0f);
        event.setRoll(event.getRoll() + amplitude * Mth.sin(t * 1.9f) * Mth.cos(t * 0.7f));
        event.setPitch(event.getPitch() + amplitude * 0.6f * Mth.sin(t * 2.7f + 1.3f));
        event.setYaw(event.getYaw() + amplitude * 0.4f * Mth.cos(t * 2.3f));
    }

    /** élargit le champ de vision avec l'intensité */
    static void elargir(ViewportEvent.ComputeFov event) {
        float force = force(event.getPartialTick());
        if (force > 0.0f) {
            // at force 1 the field of view is multiplied by 1.25.
            event.setFOV(event.getFOV() * (1.0 + 0.25 * force));
        }
    }

    /** peint le voile du passage par-dessus l'interface */
    static void voiler(RenderGuiEvent.Post event) {
        float alpha = voile(event.getPartialTick().getGameTimeDeltaPartialTick(false));
        // below about 1/255 the alpha byte would be 0, so nothing is drawn.
        if (alpha > 0.004f) peindre(event.getGuiGraphics(), alpha);
    }

    /** couvre d'un voile opaque l'écran de chargement pendant un passage */
    static void voilerLeChargement(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof ReceivingLevelScreen)) return;
        // seulement si un passage est en cours
        if (fondu > 0 || Math.max(intensite, intensiteAvant) >= INTENSITE_DE_PASSAGE) {
            peindre(event.getGuiGraphics(), 1.0f);
        }
    }

    private static void peindre(GuiGraphics graphics, float alpha) {
        // alpha 0.5 gives byte 127. The OR below relies on COULEUR_DU_VOILE having a zero top
        // byte.
        int alphaOctet = Mth.clamp(Mth.floor(alpha * 255.0f), 0, 255);
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(),
                alphaOctet << 24 | COULEUR_DU_VOILE);
    }
}
