package com.fentetia.karman.geyser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * L'apparence du panache : particules et sons du geyser, côté client, selon
 * la distance du joueur local.
 */
final class PanacheDeGeyser {

    /** En deçà, tous les effets ; au-delà, moins de particules. */
    private static final double PRES = 64.0;
    /** Au-delà, aucune particule. */
    private static final double LOIN = 192.0;

    private PanacheDeGeyser() {
    }

    /** Au repos : des bulles dans la bouche, un peu de vapeur en surface. */
    static void fremir(final Level level, final BlockPos coeur, final int surface) {
        // A player with no local player is at MAX_VALUE, so this returns at once.
        if (distance(level, coeur) > LOIN) return;
        final RandomSource hasard = level.random;

        if (hasard.nextInt(3) == 0) {
            dansLaBouche(level, hasard, ParticleTypes.BUBBLE_COLUMN_UP, coeur, coeur.getY() + 1.1, 0.15);
        }
        if (hasard.nextInt(8) == 0) {
            autour(level, hasard, ParticleTypes.CLOUD, coeur, surface + 0.2, 0.0f, 5.0f, 0.08, 0.02, true);
        }
        if (hasard.nextInt(60) == 0) {
            level.playLocalSound(coeur.getX() + 0.5, surface, coeur.getZ() + 0.5,
                    SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 1.0f, 0.5f, false);
        }
    }

    /** Le tout premier coup après le repos : une détonation et une grosse bouffée. */
    static void premierJet(final Level level, final BlockPos coeur, final int surface) {
        final RandomSource hasard = level.random;

        // Le son part toujours, même trop loin pour les particules.
        level.playLocalSound(coeur.getX() + 0.5, surface, coeur.getZ() + 0.5,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 6.0f, 0.45f, false);

        final double distance = distance(level, coeur);
        if (distance > LOIN) return;
        // Nearby, three times as many bouffées.
        final int bouffees = distance <= PRES ? 90 : 30;
        for (int i = 0; i < bouffees; i++) {
            autour(level, hasard, ParticleTypes.POOF, coeur, surface + hasard.nextDouble() * 14.0,
                    0.0f, 17.0f, 0.35, 0.5 + hasard.nextDouble() * 1.1, true);
        }
    }

    /** Le jet : bulles, colonne de vapeur, dôme, gerbes et sons. */
    static void jaillir(final Level level, final BlockPos coeur, final int surface, final float sommet) {
        final double distance = distance(level, coeur);
        if (distance > LOIN) return;
        final boolean pres = distance <= PRES;

        final RandomSource hasard = level.random;

        // Sous l'eau d'abord, de près seulement : des bulles de la bouche à la surface.
        final int bouche = coeur.getY() + 1;
        if (pres && surface > bouche) {
            for (int i = 0; i < 6; i++) {
                final double y = bouche + hasard.nextDouble() * (surface - bouche);
                dansLaBouche(level, hasard, ParticleTypes.BUBBLE_COLUMN_UP, coeur, y, 0.5);
            }
        }
        // With no jet above the water, only the underwater bubbles are shown.
        if (sommet <= surface) return;

        final float hauteur = sommet - surface;
        // True when the jet is within one block of a full 240-block column above the surface.
        final boolean entiere = sommet >= surface + CoeurDuGeyserBlockEntity.HAUTEUR_DE_LA_COLONNE - 1.0f;
        final int n = pres ? 12 : 5;
        for (int i = 0; i < n; i++) {
            final float part = hasard.nextFloat();
            // part sets both the height fraction and the radius at that height, so the cloud
            // follows the shape of the column.
            final float rayon = FormeDeLaColonne.rayonDeLaVapeur(part);
            autour(level, hasard, ParticleTypes.CLOUD, coeur, surface + part * hauteur,
                    rayon - 2.5f, rayon + 2.0f, 0.08, 0.6 + hasard.nextDouble() * 0.8, true);
        }
        if (entiere) {
            // Le dôme au sommet de la colonne.
            final int bouffees = pres ? 8 : 3;
            for (int i = 0; i < bouffees; i++) {
                autour(level, hasard, i % 2 == 0 ? ParticleTypes.POOF : ParticleTypes.CLOUD, coeur,
                        sommet + hasard.nextDouble() * 28.0, 14.0f, 37.0f, 0.45, 0.15, true);
            }
        }
        // Splashes, fallout, surface ring, boats and sounds are shown only up close.
        if (!pres) return;

        for (int i = 0; i < 6; i++) {
            final float part = hasard.nextFloat();
            // Les gerbes d'eau du jet ne montent pas au-delà de 24 blocs.
            autour(level, hasard, ParticleTypes.SPLASH, coeur, surface + part * Math.min(24.0f, hauteur),
                    0.0f, FormeDeLaColonne.rayonDuJet(part), 0.12, 0.5, true);
        }
        if (entiere) {
            // Le voile de retombée, sous le dôme.
            for (int i = 0; i < 4; i++) {
                // These fall below the top of the column, from the sommet down to 36 blocks
                // beneath it.
                autour(level, hasard, ParticleTypes.FALLING_WATER, coeur, sommet - hasard.nextDouble() * 36.0,
                        23.0f, 37.0f, 0.0, 0.0, true);
            }
        }

        // Un anneau de gerbes à la surface, autour de la colonne.
        for (int i = 0; i < 8; i++) {
            autour(level, hasard, ParticleTypes.SPLASH, coeur, surface + 0.1,
                    5.0f, 17.0f, 0.15, 0.45, true);
        }
        if (hasard.nextInt(3) == 0) {
            autour(level, hasard, ParticleTypes.CLOUD, coeur, surface + 0.5,
                    6.5f, 17.0f, 0.15, 0.2, true);
        }

        // Les embarcations prises dans la colonne écument.
        ecumerSousLesBateaux(level, hasard, coeur, surface, sommet);

        if (hasard.nextInt(4) == 0) {
            level.playLocalSound(coeur.getX() + 0.5, surface, coeur.getZ() + 0.5, SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS, 3.0f, 0.35f + hasard.nextFloat() * 0.3f, false);
        }
        if (hasard.nextInt(12) == 0) {
            // L'*inside* : juste au-dessus de la bouche.
            level.playLocalSound(coeur.getX() + 0.5, coeur.getY() + 1.0, coeur.getZ() + 0.5,
                    SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, SoundSource.BLOCKS, 2.0f, 0.6f, false);
        }
    }

    /** Éclabousse autour des embarcations qui naviguent dans la colonne. */
    private static void ecumerSousLesBateaux(
            final Level level, final RandomSource hasard, final BlockPos coeur,
            final int surface, final float sommet) {
        final double bord = 6.0;
        final AABB colonne = new AABB(
                coeur.getX() + 0.5 - bord, surface - 2.0, coeur.getZ() + 0.5 - bord,
                coeur.getX() + 0.5 + bord, sommet, coeur.getZ() + 0.5 + bord);
        // FormeDeLaColonne::navigue decides which entities count. The box reaches 2 blocks below
        // the surface and spans 6 blocks around the centre.
        for (final Entity vehicule : level.getEntities((Entity) null, colonne, FormeDeLaColonne::navigue)) {
            // At least 1.2 blocks, so small boats still splash in a visible ring.
            final double rayon = Math.max(1.2, vehicule.getBbWidth() * 0.6);
            for (int i = 0; i < 6; i++) {
                final double angle = hasard.nextDouble() * (float) (Math.PI * 2);
                level.addParticle(
                        i < 4 ? ParticleTypes.SPLASH : ParticleTypes.CLOUD,
                        vehicule.getX() + Math.cos(angle) * rayon,
                        vehicule.getY() + hasard.nextDouble() * 0.3,
                        vehicule.getZ() + Math.sin(angle) * rayon,
                        Math.cos(angle) * 0.15, 0.1, Math.sin(angle) * 0.15);
            }
        }
    }

    /**
     * Distance horizontale du joueur local à la colonne, ou
     * {@code Double.MAX_VALUE} s'il n'y en a pas.
     */
    private static double distance(final Level level, final BlockPos coeur) {
        // Returns on the first local player, and ignores every other player.
        for (final Player joueur : level.players()) {
            if (!joueur.isLocalPlayer()) continue;
            final double dx = joueur.getX() - (coeur.getX() + 0.5);
            final double dz = joueur.getZ() - (coeur.getZ() + 0.5);
            return Math.sqrt(dx * dx + dz * dz);
        }
        return Double.MAX_VALUE;
    }

    /** Une particule dans la bouche, visible de près seulement. */
    private static void dansLaBouche(
            final Level level, final RandomSource hasard, final ParticleOptions particule,
            final BlockPos coeur, final double y, final double montee) {
        // The last argument is false, so the normal particle path is used; with the 5-block
        // radius, these particles stay inside the bouche.
        autour(level, hasard, particule, coeur, y, 0.0f, CoeurDuGeyserBlockEntity.RAYON_BOUCHE, 0.0, montee, false);
    }

    private static void autour(
            final Level level, final RandomSource hasard, final ParticleOptions particule,
            final BlockPos coeur, final double y, final float rayonMin, final float rayonMax,
            final double ecart, final double montee, final boolean deLoin) {
        // The float cast rounds 2π slightly, which is harmless for picking an angle.
        final double angle = hasard.nextDouble() * (float) (Math.PI * 2);
        // The square root spreads points evenly over the ring's area instead of bunching them near
        // rayonMin.
        final double rayon = rayonMin + Math.sqrt(hasard.nextDouble()) * (rayonMax - rayonMin);
        final double x = coeur.getX() + 0.5 + Math.cos(angle) * rayon;
        final double z = coeur.getZ() + 0.5 + Math.sin(angle) * rayon;
        // The outward speed follows the same angle, so particles move away from the axis. montee
        // is the vertical speed.
        final double vx = Math.cos(angle) * ecart;
        final double vz = Math.sin(angle) * ecart;
        if (deLoin) {
            // The true flag forces the particle to show even when the client's particle setting
            // would hide it.
            level.addAlwaysVisibleParticle(particule, true, x, y, z, vx, montee, vz);
        } else {
            level.addParticle(particule, x, y, z, vx, montee, vz);
        }
    }
}
