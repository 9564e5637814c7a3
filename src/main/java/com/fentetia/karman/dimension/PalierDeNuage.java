package com.fentetia.karman.dimension;

import net.minecraft.util.Mth;

/**
 * Une cellule de nuage qui creuse son fond selon le terrain porté : son plancher suit la
 * nappe de {@link TerreDesNues} et y ouvre un chenal. Un palier ne porte pas d'île.
 */
final class PalierDeNuage extends CelluleDeNuage {

    /** Le rang du palier. */
    final int rang;

    /** Le terrain dont ce palier suit la nappe. */
    private TerreDesNues terre;

    PalierDeNuage(int rang, double x, double z, int surface, double rayon, int epaisseur, double[] amplitudes, double[] phases) {
        // The parent gets an empty island array, and the overrides below never produce islands.
        super(rang, Integer.MIN_VALUE, Integer.MIN_VALUE, x, z, surface, rayon, epaisseur, amplitudes, phases, new IleDeNuage[0]);
        this.rang = rang;
    }

    void porter(TerreDesNues terre) {
        // This must be called before either poser, because both use terre.
        this.terre = terre;
    }

    /**
     * Pose le palier dans la colonne (px, pz) : un creux plus profond vers le centre, dont le
     * fond est ramené à la nappe du terrain, puis le chenal s'y ouvre et la tranche est posée
     * hors des vides de la colonne.
     */
    void poser(double px, double pz, double feston, double bosse, ReseauDeNuages.Tranches tranches,
               TerreDesNues.Colonne colonne) {
        double dx = px - x;
        double dz = pz - z;
        double distance2 = dx * dx + dz * dz;
        // Comparing squared distances skips the square root for columns outside the reach.
        if (distance2 >= etendue * etendue) return;

        double distance = Math.sqrt(distance2);
        double bord = (distance < 1e-6
            ? rayon
            : bord(dx / distance, dz / distance)) * (1 + 0.05 * feston);
        if (distance >= bord) return;

        // Plus profond vers le centre, au moins deux blocs.
        double dedans = bord - distance;
        // With epaisseur 10, dedans 20 and bosse 0.5, this gives 2 + 6 + 0.75 = 8.75. That makes
        // fondNaturel surface - 7.
        double profondeur = 2 + Math.min(epaisseur - 2, dedans * 0.3) + 6 * bosse * Math.min(1, dedans / 80);
        int fondNaturel = surface - Math.max(2, Mth.floor(profondeur)) + 1;

        // The order matters. The bottom is first set to the water table, the channel is opened
        // from that bottom, and only then is the slice laid down.
        int fond = terre.nappe(fondNaturel, colonne.solSous(fondNaturel), px, pz, rang);
        terre.ouvrirLeChenal(px, pz, this, fond, colonne);

        colonne.poserHorsDesVides(fond, surface, tranches);
    }

    /** Le même creux, quand l'appelant n'a pas déjà lu la colonne du terrain. */
    @Override
    void poser(double px, double pz, double feston, double bosse, ReseauDeNuages.Tranches tranches) {
        TerreDesNues.Colonne colonne = new TerreDesNues.Colonne();
        terre.colonne(px, pz, colonne);
        poser(px, pz, feston, bosse, tranches, colonne);
    }

    @Override
    void poserIles(double px, double pz, double feston, double bosse, double festonIle,
                   double ventre, double lobes, double grain, ReseauDeNuages.Tranches solides) {
        // Un palier ne porte pas d'île.
    }

    @Override
    int hauteurIle(double px, double pz, double feston, double festonIle) {
        return 0;
    }

    /**
     * Le fond le plus bas que le palier peut avoir en (px, pz), avec le feston et la bosse au
     * maximum, et au moins {@code appui} blocs de profondeur. Hors du palier, sa surface.
     */
    double fondAuPire(double px, double pz, double appui) {
        double dx = px - x;
        double dz = pz - z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance >= etendue) return surface;

        double bord = (distance < 1e-6
            ? rayon
            : bord(dx / distance, dz / distance)) * 1.05;
        if (distance >= bord) return surface;

        double dedans = bord - distance;
        // This follows poser with feston and bosse at 1, giving the factor 1.05 and the full
        // 6-block bump. Any change to the depth in poser has to be made here too, or this will no
        // longer be the lowest bound.
        double profondeur = Math.max(2 + Math.min(epaisseur - 2, dedans * 0.3) + 6 * Math.min(1, dedans / 80), appui);
        return surface - Math.max(2, Mth.floor(profondeur)) + 1;
    }
}
