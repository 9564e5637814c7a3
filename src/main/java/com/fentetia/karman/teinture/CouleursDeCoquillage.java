/*
 * Maps each shell-dye id to a fixed opaque ARGB colour built from three RGB bytes. The table is
 * immutable and grouped by hue. de looks an id up and falls back to opaque white when the id has
 * no entry.
 */
package com.fentetia.karman.teinture;

import java.util.Map;

/**
 * Couleur de chaque teinture de coquillage. Clé = le {@code <id>} des IDs de teinture (cf. {@link Teintures}).
 */
public final class CouleursDeCoquillage {

    /**
     * Map.ofEntries throws on a duplicate key, so adding an id already present fails when the
     * class initialises.
     */
    private static final Map<String, Integer> COULEURS = Map.ofEntries(
            // nacres
            Map.entry("nacre", argb(0xFF, 0xFF, 0xF9)),
            Map.entry("ivoire", argb(0xFF, 0xF5, 0xD9)),
            Map.entry("creme", argb(0xF9, 0xE3, 0xB8)),
            Map.entry("sable", argb(0xE8, 0xCC, 0x93)),
            Map.entry("paille", argb(0xE1, 0xBC, 0x68)),
            Map.entry("miel", argb(0xD4, 0xA0, 0x43)),
            // chauds
            Map.entry("abricot", argb(0xEA, 0xA7, 0x68)),
            Map.entry("peche", argb(0xF3, 0xB1, 0x8D)),
            Map.entry("corail_clair", argb(0xF7, 0x9E, 0x86)),
            Map.entry("corail", argb(0xE3, 0x75, 0x63)),
            Map.entry("saumon", argb(0xD9, 0x7D, 0x6C)),
            // roses
            Map.entry("rose_pale", argb(0xFB, 0xC3, 0xC3)),
            Map.entry("rose", argb(0xE6, 0x8D, 0xA0)),
            Map.entry("framboise", argb(0xC3, 0x56, 0x75)),
            Map.entry("magenta", argb(0xBF, 0x63, 0x95)),
            Map.entry("prune", argb(0x93, 0x50, 0x7D)),
            // violets / mauves
            Map.entry("lilas", argb(0xCC, 0xB1, 0xDF)),
            Map.entry("lavande", argb(0xA7, 0x95, 0xD4)),
            Map.entry("violet", argb(0x80, 0x66, 0xB6)),
            Map.entry("indigo", argb(0x52, 0x4B, 0x95)),
            // bleus
            Map.entry("bleu_nuit", argb(0x34, 0x41, 0x75)),
            Map.entry("bleu", argb(0x4B, 0x6E, 0xB4)),
            Map.entry("azur", argb(0x68, 0x9E, 0xD4)),
            Map.entry("ciel", argb(0x9A, 0xC9, 0xE8)),
            // cyans / verts
            Map.entry("cyan", argb(0x61, 0xBC, 0xC5)),
            Map.entry("turquoise", argb(0x3E, 0xAB, 0xA7)),
            Map.entry("aigue_marine", argb(0x7D, 0xC9, 0xB6)),
            Map.entry("ecume", argb(0xA4, 0xD6, 0xB1)),
            Map.entry("vert_eau", argb(0x5B, 0xA7, 0x80)),
            Map.entry("algue", argb(0x41, 0x7D, 0x5D)),
            Map.entry("olive", argb(0x80, 0x84, 0x4B)),
            Map.entry("argile", argb(0xA7, 0x75, 0x54))
    );

    private CouleursDeCoquillage() {}

    /** Couleur ARGB (alpha opaque) d'une teinture de coquillage ; blanc opaque si {@code id} est inconnu. */
    public static int de(String id) {
        // An unknown id such as "noir" returns 0xFFFFFFFF; a null id throws NullPointerException,
        // as Map.ofEntries maps reject null queries.
        return COULEURS.getOrDefault(id, 0xFFFFFFFF);
    }

    /**
     * Each channel is shifted into its byte under a full alpha byte: argb(0xE3, 0x75, 0x63) gives
     * 0xFFE37563. A channel above 0xFF would spill into the next byte; every entry in the table
     * stays within 0 to 0xFF.
     */
    private static int argb(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
