package com.fentetia.karman.geyser;

import net.minecraft.world.level.Level;

/**
 * L'horloge du geyser, réglée sur l'heure du monde.
 *
 * <p>Le geyser ne s'active qu'un jour sur huit, celui de la phase 0 (pleine lune) : il frémit
 * jusqu'au coucher du soleil, puis jaillit jusqu'à l'aube. Les autres jours, il dort.
 */
public final class CalendrierDuGeyser {
    /** La longueur totale d'un jour en ticks. */
    public static final long JOUR = 24_000L;

    /** Un cycle de geyser : 8 jours. */
    public static final int JOURS_PAR_CYCLE = 8;

    /** La phase 0 : la seule qui jaillit. */
    public static final int PLEINE_LUNE = 0;

    /** Le coucher du soleil. */
    public static final long DEBUT_ERUPTION = 13_000L;

    /** L'aube. */
    public static final long FIN_ERUPTION = 23_000L;

    private CalendrierDuGeyser() {
    }

    /** L'activité à l'heure courante : frémissant le jour de pleine lune, éruption la nuit qui suit, sinon dormant. */
    public static ActiviteGeyser activite(Level level) {
        long temps = level.getDayTime();
        if (phase(temps) != PLEINE_LUNE) {
            return ActiviteGeyser.DORMANT;
        }
        // With floorMod, the hour is always in 0..23999, even before tick zero.
        long heure = Math.floorMod(temps, JOUR);
        if (heure < DEBUT_ERUPTION) {
            return ActiviteGeyser.FREMISSANT;
        }
        // Hours 23000 to 23999 of the full-moon day are dormant again until the next cycle.
        return heure < FIN_ERUPTION ? ActiviteGeyser.ERUPTION : ActiviteGeyser.DORMANT;
    }

    /** La phase courante dans le cycle : 0 pour la pleine lune. */
    public static int phase(long temps) {
        // floorMod keeps the phase in 0..7 even for negative day times, where % would give a
        // negative phase.
        return (int) Math.floorMod(Math.floorDiv(temps, JOUR), (long) JOURS_PAR_CYCLE);
    }

    /** Combien de ticks avant la prochaine éruption. Zéro si ça jaillit déjà. */
    public static long ticksAvantEruption(long temps) {
        long jour = Math.floorDiv(temps, JOUR);
        long heure = Math.floorMod(temps, JOUR);
        int phase = phase(temps);
        if (phase == PLEINE_LUNE && heure >= DEBUT_ERUPTION && heure < FIN_ERUPTION) {
            return 0;
        }
        // La prochaine pleine lune : celle d'aujourd'hui si on n'a pas encore jailli, sinon celle du prochain cycle.
        long jourVise = phase == PLEINE_LUNE && heure < DEBUT_ERUPTION
                ? jour
                : jour + JOURS_PAR_CYCLE - phase;
        // Example: at time 30000 (day 1, phase 1), the target day is 8, giving 8*24000+13000-30000
        // = 175000.
        return jourVise * JOUR + DEBUT_ERUPTION - temps;
    }

    /** Combien de ticks avant l'aube, si le geyser jaillit en ce moment. */
    public static long ticksAvantFin(long temps) {
        if (ticksAvantEruption(temps) > 0) {
            return 0; // Pas de jaillissement en cours.
        }
        // Only reached during an eruption, so the result is always between 1 and 10000 ticks.
        return Math.floorDiv(temps, JOUR) * JOUR + FIN_ERUPTION - temps;
    }
}
