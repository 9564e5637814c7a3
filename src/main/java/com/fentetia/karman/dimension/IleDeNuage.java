package com.fentetia.karman.dimension;

import net.minecraft.util.Mth;

/**
 * Une île posée sur une cellule de nuage : un relief qui monte au-dessus de la surface de la
 * cellule et descend en dessous, dans un contour déformé par quelques harmoniques d'angle.
 */
final class IleDeNuage {

    /** Amplitude du feston appliqué au bord de l'île. */
    static final double FESTON = 0.06;

    /** Retrait minimal du bord de l'île par rapport au bord de la cellule. */
    private static final double MARGE = 20;

    /** Facteur de l'harmonique d'angle 1, de l'angle 2 et de l'angle 3. */
    private final double[] amplitudes;

    private final double[] cosPhases;
    private final double[] sinPhases;

    final double facteur;
    final int crete;
    final int enfoncement;

    /**
     * The amplitudes and phases need at least three entries, because relief reads indices 0 to 2.
     * Cosines and sines are worked out once here and not for every column.
     */
    IleDeNuage(double facteur, int crete, int enfoncement, double[] amplitudes, double[] phases) {
        this.facteur = facteur;
        this.crete = crete;
        this.enfoncement = enfoncement;
        this.amplitudes = amplitudes;
        this.cosPhases = new double[phases.length];
        this.sinPhases = new double[phases.length];
        for (int k = 0; k < phases.length; k++) {
            cosPhases[k] = Math.cos(phases[k]);
            sinPhases[k] = Math.sin(phases[k]);
        }
    }

    /**
     * Dedans : 1 au centre, 0 au rebord et au-delà.
     */
    double interieur(CelluleDeNuage cellule, double px, double pz, double festonCellule, double festonIle) {
        double dx = px - cellule.x;
        double dz = pz - cellule.z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        // At the exact centre the direction is undefined, and dividing by the distance would fail.
        if (distance < 1e-6) return 1;

        double cos = dx / distance;
        double sin = dz / distance;
        double bordNu = cellule.bord(cos, sin);
        // The edge is taken at 95 % of the cell edge.
        double bordMin = bordNu * .95;
        double bord = bordMin * facteur * (1 + FESTON * festonIle) * (1 + relief(cos, sin));
        // L'île reste toujours à MARGE blocs au moins en deçà du bord de la cellule.
        bord = Math.min(bord, Math.max(0, bordMin - MARGE));

        if (distance >= bord) return 0;
        // The value falls off in a straight line. At distance 30 with edge 60 it gives 0.5.
        return 1 - distance / bord;
    }

    /** Hauteur de l'île au-dessus de la surface de la cellule. */
    int dessus(double interieur) {
        // The square root gives a dome. With crete 20 and interieur 0.25, the height is 10.
        return Mth.floor(crete * Math.sqrt(interieur));
    }

    /** Profondeur de l'île sous la surface de la cellule, au moins un bloc. */
    int dessous(double interieur) {
        // With enfoncement 9 and interieur 0.25 this gives 1 + floor(8 × 0.5) = 5. At the rim it
        // is still 1.
        return 1 + Mth.floor((enfoncement - 1) * Math.sqrt(interieur));
    }

    /**
     * Ajoute la tranche solide de l'île pour la colonne (px, pz), sans descendre sous {@code fond}.
     */
    void poser(CelluleDeNuage cellule, double px, double pz, double festonCellule, double festonIle,
               int fond, double ventre, double lobes, double grain, ReseauDeNuages.Tranches solides) {
        double dedans = interieur(cellule, px, pz, festonCellule, festonIle);
        if (dedans <= 0) return;

        int haut = cellule.surface + dessus(dedans);
        // Le bruit du dessous s'atténue près du bord de l'île.
        double poids = Math.min(1, dedans * 5);
        double melange = poids * (8 * ventre + 4.5 * lobes + 2 * grain);
        int bas = cellule.surface - dessous(dedans) - Mth.floor(melange);
        // The bottom never goes below fond or above the cell surface.
        solides.ajouter(Mth.clamp(bas, fond, cellule.surface), haut);
    }

    private double relief(double cos, double sin) {
        // These are the double and triple angle formulas for cos and sin. The sum is Σ a_k·cos(kθ
        // − φ_k) for k = 1..3.
        double c2 = cos * cos - sin * sin, s2 = 2 * sin * cos;
        double c3 = cos * c2 - sin * s2, s3 = sin * c2 + cos * s2;
        return amplitudes[0] * (cos * cosPhases[0] + sin * sinPhases[0])
            + amplitudes[1] * (c2 * cosPhases[1] + s2 * sinPhases[1])
            + amplitudes[2] * (c3 * cosPhases[2] + s3 * sinPhases[2]);
    }
}
