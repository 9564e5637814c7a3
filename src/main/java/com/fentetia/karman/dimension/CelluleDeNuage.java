package com.fentetia.karman.dimension;

import net.minecraft.util.Mth;

/**
 * Un corps de nuage isolé, placé dans la grille par son étage et ses indices {@code (i, j)}.
 */
class CelluleDeNuage {
    /** Part du feston dans l'élargissement du bord, et marge de l'enveloppe. */
    static final double FESTON = 0.05;

    /** Épaisseur minimale d'une tranche, en blocs. */
    static final int LISERE = 2;

    /** Profondeur gagnée, en blocs, par bloc que l'on rentre à l'intérieur du bord. */
    static final double GALBE = 0.3;

    /** Profondeur maximale ajoutée par la bosse, en blocs. */
    static final double BOSSES = 6.0;

    /** Distance au bord, en blocs, à partir de laquelle la bosse porte pleinement. */
    static final double BOSSES_PLEINES = 80.0;

    final int etage;
    final int i;
    final int j;
    final double x;
    final double z;
    /** Hauteur du dessus du nuage. */
    final int surface;
    /** Rayon nominal avant festonnage. */
    final double rayon;
    final int epaisseur;
    /** Rayon au-delà duquel aucun point n'est touché par le nuage. */
    final double etendue;
    boolean absorbee;

    /** Amplitudes des quatre harmoniques du bord. */
    private final double[] amplitudes;

    /** Cosinus et sinus des phases de chaque harmonique, précalculés pour {@link #bord}. */
    private final double[] cosPhases;
    private final double[] sinPhases;

    /** Îles posées sur ce nuage. */
    private final IleDeNuage[] iles;

    CelluleDeNuage(int etage, int i, int j, double x, double z, int surface, double rayon,
            int epaisseur, double[] amplitudes, double[] phases, IleDeNuage[] iles) {
        this.etage = etage;
        this.i = i;
        this.j = j;
        this.x = x;
        this.z = z;
        this.surface = surface;
        this.rayon = rayon;
        this.epaisseur = epaisseur;
        this.amplitudes = amplitudes;
        cosPhases = new double[phases.length];
        sinPhases = new double[phases.length];
        double somme = 0;
        for (int k = 0; k < phases.length; k++) {
            cosPhases[k] = Math.cos(phases[k]);
            sinPhases[k] = Math.sin(phases[k]);
            somme += amplitudes[k];
        }
        // This is an upper bound on the edge: each harmonic adds at most its amplitude, plus the
        // full scallop, plus 2 blocks. With a radius of 50, amplitudes summing to 0.3, the result
        // is 50 × 1.3 × 1.05 + 2 = 70.25.
        this.etendue = rayon * (1 + somme) * (1 + FESTON) + 2;
        this.iles = iles;
    }

    boolean meme(CelluleDeNuage autre) {
        return etage == autre.etage && i == autre.i && j == autre.j;
    }

    /** Rayon de la première île, 0 sans île. */
    double rayonIle() {
        return iles.length == 0 ? 0 : rayon * iles[0].facteur;
    }

    /** Crête de la première île, 0 sans île. */
    int creteIle() {
        return iles.length == 0 ? 0 : iles[0].crete;
    }

    /**
     * Rayon du bord dans la direction {@code (cos, sin)} : quatre harmoniques autour du rayon
     * nominal, chacune à sa phase.
     */
    double bord(double cos, double sin) {
        // Multiples de l'angle par rotations successives, sans autre appel à cos/sin.
        double c2 = cos * cos - sin * sin, s2 = 2 * sin * cos;
        // Angle-addition formulas: (c3, s3) is the angle rotated by 2θ, and (c4, s4) is the double
        // of 2θ.
        double c3 = cos * c2 - sin * s2, s3 = sin * c2 + cos * s2;
        double c4 = c2 * c2 - s2 * s2, s4 = 2 * s2 * c2;
        double forme = 1
                + amplitudes[0] * (cos * cosPhases[0] + sin * sinPhases[0])
                + amplitudes[1] * (c2 * cosPhases[1] + s2 * sinPhases[1])
                + amplitudes[2] * (c3 * cosPhases[2] + s3 * sinPhases[2])
                + amplitudes[3] * (c4 * cosPhases[3] + s4 * sinPhases[3]);
        return rayon * forme;
    }

    /**
     * Vrai si le point peut être dans le nuage : bord élargi du feston maximal, marge comprise.
     */
    boolean touche(double px, double pz, double marge) {
        double dx = px - x;
        double dz = pz - z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        // A quick rejection using etendue before the harmonic computation.
        if (distance > etendue + marge) {
            return false;
        }
        // At the centre the direction is undefined. The point is counted as inside without calling
        // bord.
        if (distance < 1e-6) {
            return true;
        }
        return distance < bord(dx / distance, dz / distance) * (1 + FESTON) + marge;
    }

    /**
     * Vrai si le point est sûrement dans le nuage : bord réduit du feston maximal, moins la marge.
     */
    boolean contientSurement(double px, double pz, double marge) {
        double dx = px - x;
        double dz = pz - z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1e-6) {
            return true;
        }
        // Subtracting the full scallop makes the test conservative, whatever scallop factor is
        // used when laying.
        return distance < bord(dx / distance, dz / distance) * (1 - FESTON) - marge;
    }

    /**
     * Pose le volume du nuage sous un point : une tranche sous la surface, plus profonde à mesure
     * qu'on s'éloigne du bord festonné.
     */
    void poser(double px, double pz, double feston, double bosse, ReseauDeNuages.Tranches tranches) {
        double dx = px - x;
        double dz = pz - z;
        double distance2 = dx * dx + dz * dz;
        if (distance2 >= etendue * etendue) {
            return;
        }
        double distance = Math.sqrt(distance2);
        // At the centre the nominal radius stands in for the harmonic edge, whose direction would
        // be undefined there.
        double bord = (distance < 1e-6 ? rayon : bord(dx / distance, dz / distance)) * (1 + FESTON * feston);
        if (distance >= bord) {
            return;
        }
        // La profondeur croît avec la distance au bord (GALBE), bornée par l'épaisseur, et la bosse
        // s'y ajoute progressivement jusqu'à BOSSES_PLEINES blocs du bord.
        double profondeur = 2 + Math.min(epaisseur - 2, (bord - distance) * GALBE)
                + BOSSES * bosse * Math.min(1, (bord - distance) / BOSSES_PLEINES);
        tranches.ajouter(surface - Math.max(LISERE, Mth.floor(profondeur)) + 1, surface);
    }

    /**
     * Pose les îles de ce corps au-dessus du fond posé par {@link #poser}, si le point est dans le
     * nuage.
     */
    void poserIles(double px, double pz, double feston, double bosse, double festonIle, double ventre,
            double lobes, double grain, ReseauDeNuages.Tranches solides) {
        int fond = fond(px, pz, feston, bosse);
        // surface + 1 means the point is outside the cloud, so no island is laid there.
        if (fond > surface) {
            return;
        }
        for (IleDeNuage ile : iles) {
            ile.poser(this, px, pz, feston, festonIle, fond, ventre, lobes, grain, solides);
        }
    }

    /** Hauteur du dessus le plus haut des îles sous le point, 0 si aucune n'y est. */
    int hauteurIle(double px, double pz, double feston, double festonIle) {
        int haut = 0;
        for (IleDeNuage ile : iles) {
            double dedans = ile.interieur(this, px, pz, feston, festonIle);
            if (dedans > 0) {
                haut = Math.max(haut, ile.dessus(dedans));
            }
        }
        return haut;
    }

    /** Bas de la tranche que poserait {@link #poser}, {@code surface + 1} hors du nuage. */
    private int fond(double px, double pz, double feston, double bosse) {
        double dx = px - x;
        double dz = pz - z;
        double distance2 = dx * dx + dz * dz;
        if (distance2 >= etendue * etendue) {
            return surface + 1;
        }
        double distance = Math.sqrt(distance2);
        double bord = (distance < 1e-6 ? rayon : bord(dx / distance, dz / distance)) * (1 + FESTON * feston);
        if (distance >= bord) {
            return surface + 1;
        }
        // The computation repeats the one in poser exactly, so the bottom returned matches the
        // slice that poser lays.
        double profondeur = 2 + Math.min(epaisseur - 2, (bord - distance) * GALBE)
                + BOSSES * bosse * Math.min(1, (bord - distance) / BOSSES_PLEINES);
        return surface - Math.max(LISERE, Mth.floor(profondeur)) + 1;
    }
}
