/*
 * Builds one floating land of four platforms (tiers) whose ground climbs inward through terraces
 * and flanks to a capped summit, then threads paths over, around and through it and answers column
 * queries for block placement. The constructor places the platforms, shore shapes, spurs, peaks
 * and the three ramps between tiers, then measures bounds. completer must then run once; it admits
 * galleries, crossings, islets, bridges, climbs and overflights through accepter into the shared
 * chemins list. colonne turns a point into solid spans and air intervals. Randomness comes only
 * from hasard over sel and one noise seeded from graine.
 */
package com.fentetia.karman.dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

/**
 * Per-tier arrays are indexed 0..PALIERS-1, with tier 0 having the widest shore and each later
 * tier lying further inward; every per-tier constant array below holds PALIERS entries.
 */
final class TerreDesNues {
    static final int PALIERS = 4;

    enum Pays { JUNGLE, BAMBOUS, CLAIRIERE, SOMMET }

    // 2π arrondi en float
    private static final float TAU = 6.2831855F;

    private static final double[] RAYONS_DES_NUAGES = {1320.0, 1180.0, 980.0, 700.0};
    /**
     * Added to ReseauDeNuages.baseDEtage(k) to give each tier's surface height, which is then
     * shifted by at most JEU_DE_SURFACE either way.
     */
    private static final int[] PLACES = {52, 28, 20, 8};
    private static final int JEU_DE_SURFACE = 2;
    private static final double[] HARMONIQUES = {0.05, 0.06, 0.04, 0.03};
    /**
     * Inclusive bounds for platform thickness: tier 0 draws 62 + floor(u * 9), so any value from
     * 62 to 70.
     */
    private static final int[] EPAISSEURS_MIN = {62, 32, 28, 22};
    private static final int[] EPAISSEURS_MAX = {70, 38, 34, 28};
    private static final double DECALAGE_DES_NUAGES = 15.0;

    /**
     * Base shore radius of each tier around (x, z), before harmonics, bays, spurs and the clamps
     * applied in rivages.
     */
    private static final double[] RIVAGES = {990.0, 750.0, 500.0, 215.0};
    private static final double[] FORMES_DES_RIVAGES = {0.05, 0.07, 0.04, 0.03};
    private static final double BAIES = 0.07;
    private static final double FESTONS = 0.025;
    /**
     * Minimum radial gap that rivages keeps between a tier's shore and the next shore inward.
     */
    private static final double ECART_DES_RIVAGES = 170.0;
    /**
     * How far inside each platform's usable edge (bordSur) the shore of that tier must stay.
     */
    private static final double[] DEBORDS = {130.0, 230.0, 230.0, 170.0};
    private static final double[] TERRASSES_MIN = {40.0, 40.0, 40.0, 35.0};
    private static final double[] TERRASSES_MAX = {160.0, 150.0, 120.0, 70.0};
    private static final double FLANC_MIN = 80.0;
    private static final double COEUR_MIN = 120.0;
    /**
     * Width of the shelf just outside each shore, where ground falls from 3 to 8 below that tier's
     * surface (see platier).
     */
    private static final double PLATIER = 26.0;
    /**
     * Target height of the summit dome, and the ceiling that plafonner eases heights toward.
     */
    private static final double SOMMET = 560.0;
    private static final int PLAFOND = 568;
    /**
     * Depth of the land's foot below tier 0 and the width added beyond each shore before a flank
     * or the edge starts.
     */
    private static final double PIED = 26.0;

    /**
     * A platform underside sags toward ground closer than PORTEE_DU_DRAPE below it, by at most
     * DRAPE_MAX blocks (see nappe).
     */
    private static final int PORTEE_DU_DRAPE = 64;
    private static final int DRAPE_MAX = 12;

    static final int DEGAGEMENT = 40;

    /**
     * Tier each spur belongs to: the spur pushes that tier's shore and every tier below it
     * outward, and widens only that tier's terrace.
     */
    private static final int[] ETAGES_DES_EPERONS = {1, 2, 0};
    private static final double[] ANGLES_DES_EPERONS = {0.6, 2.7, 4.6};
    private static final double AVANCEE_MIN = 150.0, AVANCEE_MAX = 240.0;
    private static final double OUVERTURE_MIN = 0.22, OUVERTURE_MAX = 0.34;

    private static final int[] ILOTS = {2, 3, 3, 2};
    private static final double[] RAYONS_D_ILOT_MIN = {35.0, 45.0, 45.0, 40.0};
    private static final double[] RAYONS_D_ILOT_MAX = {55.0, 95.0, 90.0, 75.0};
    private static final double[] HAUTEURS_D_ILOT_MIN = {8.0, 12.0, 16.0, 20.0};
    private static final double[] HAUTEURS_D_ILOT_MAX = {20.0, 40.0, 70.0, 58.0};
    private static final double[] MARGES_D_ILOT = {50.0, 90.0, 90.0, 90.0};
    /**
     * Islets whose height above their tier is at most this get a bridge arched over them at the
     * end of completer.
     */
    private static final double ILOT_ENJAMBE = 36.0;

    private static final double DEMI_LARGEUR_DE_RAMPE = 32.0;
    private static final int EPAISSEUR_DE_RAMPE = 12;
    private static final double AU_LARGE = 90.0;
    /**
     * Angular sweep, in radians, of each ramp between tiers; consecutive ramps are separated by
     * ENTRE_DEUX_RAMPES.
     */
    private static final double TOUR_DE_RAMPE = 0.8;
    private static final double ENTRE_DEUX_RAMPES = 0.28;

    static final double PENTE_DES_RAMPES = 0.25;

    private static final double DEMI_LARGEUR_DE_GALERIE = 18.0;
    private static final int EPAISSEUR_DE_GALERIE = 8;
    private static final double VOUTE_DES_GALERIES = 16.0;
    private static final double PENTE_DES_GALERIES = 0.22;
    private static final double[] ANGLES_DES_GALERIES = {3.3, 5.4, 1.2};

    private static final double[] ANGLES_DES_TRAVERSEES = {1.6, 2.5, 3.4, 4.3};
    private static final double[] DECALAGES_DES_TRAVERSEES = {-190.0, -60.0, 70.0, 0.0};
    /**
     * Each crossing is retried at up to this many headings, each ENTRE_DEUX_ESSAIS radians further
     * round.
     */
    private static final int ESSAIS_DE_TRAVERSEE = 12;
    private static final double ENTRE_DEUX_ESSAIS = 0.26;

    private static final double DEMI_LARGEUR_DE_PASSERELLE = 16.0;
    private static final int EPAISSEUR_DE_PASSERELLE = 8;
    private static final double SOUS_LA_PASSERELLE = 12.0;
    private static final double SOUS_LE_NUAGE = 24.0;
    private static final double[] AXES_DES_CROISEMENTS = {0.4, 2.5, 4.6};
    private static final double[] AXES_DES_COTES = {1.6, 3.7, 5.6};
    private static final double PENTE_DES_MONTEES = 0.2;
    private static final int ESSAIS_DE_MONTEE = 6;

    /**
     * Vertical clearance demanded where paths cross; heights within DE_NIVEAU of a neighbour count
     * as a level junction, not a clash. PAS is the resampling spacing used by suivre.
     */
    private static final int SEPARATION = 40;
    private static final double DE_NIVEAU = 2.5;
    private static final double PAS = 3.0;

    /**
     * Extra reach used when deciding whether a cell or a link comes too close to this land.
     */
    static final double MARGE_DES_CELLULES = 64.0;
    private static final double MARGE_DES_BRAS = 48.0;

    private static final long SEL_BRUIT = 362_479_252_069L;

    final double x, z;
    private final double cap;
    private final long sel;
    private final PerlinSimplexNoise bruit;

    final PalierDeNuage[] paliers = new PalierDeNuage[PALIERS];
    private final int[] surfaces = new int[PALIERS];
    /**
     * Distance from (x, z) to each jittered platform centre; bordSur subtracts it and bordDuNuage
     * adds it, so edges measured from a platform centre stay conservative when taken from the land
     * centre.
     */
    private final double[] decalages = new double[PALIERS];
    /**
     * Per-tier amplitude and phase of shore harmonics 1 to 4; phases are kept as cosine and sine
     * so rivages needs no trig per harmonic.
     */
    private final double[][] amplitudes = new double[PALIERS][FORMES_DES_RIVAGES.length];
    private final double[][] cosinus = new double[PALIERS][FORMES_DES_RIVAGES.length];
    private final double[][] sinus = new double[PALIERS][FORMES_DES_RIVAGES.length];
    private final Eperon[] eperons = new Eperon[ETAGES_DES_EPERONS.length];
    private final Cloche[] pics;
    /**
     * Radius beyond which relief returns no ground; an upper bound on tier 0's shore plus shelf.
     */
    private final double etendue;

    private final List<Ilot> ilots = new ArrayList<>();
    final BrasDeNuage[] rampes = new BrasDeNuage[3];
    /**
     * Every accepted path, starting with the three ramps; creuses is the subset that is carved
     * through ground rather than lowering it.
     */
    private final List<BrasDeNuage> chemins = new ArrayList<>();
    private final List<BrasDeNuage> creuses = new ArrayList<>();
    private int galeries, traversees, passerelles, montees, bossus;

    /**
     * Box around platforms and chemins, set by mesurer.
     */
    double minX, minZ, maxX, maxZ;

    /**
     * Box that colonne tests first; completer sets it from etendue widened to every islet.
     */
    private double terreMinX, terreMinZ, terreMaxX, terreMaxZ;
    /**
     * Links added from outside by rattacher; bras is chemins followed by them, and tout* is the
     * box covering both.
     */
    private List<BrasDeNuage> attaches = List.of();
    private List<BrasDeNuage> bras = List.of();
    private double toutMinX, toutMinZ, toutMaxX, toutMaxZ;

    /**
     * Sets up everything that does not depend on other paths: platforms, shore harmonics, spurs,
     * the reach etendue, peaks and ramps, then bounds. The order matters: rivages reads eperons,
     * the harmonics, paliers and decalages, so the reach loop and the ramps come after them.
     */
    TerreDesNues(long graine, double x, double z, double angle, long sel) {
        this.x = x;
        this.z = z;
        this.cap = angle;
        this.sel = sel;
        // Single-octave noise (List.of(0)) seeded from graine mixed with a fixed constant; every
        // bruit call reads it.
        this.bruit = new PerlinSimplexNoise(
            new WorldgenRandom(new LegacyRandomSource(graine ^ 0x5465727265L)), List.of(0));

        for (int k = 0; k < PALIERS; k++) {
            // Each platform centre is jittered up to 15 blocks on each axis, and the offset from
            // the land centre is kept in decalages.
            double cx = x + jeu(k, 1) * DECALAGE_DES_NUAGES;
            double cz = z + jeu(k, 2) * DECALAGE_DES_NUAGES;
            decalages[k] = Math.hypot(cx - x, cz - z);
            // jeu lies in [-1, 1), so round(jeu * 2) moves the surface by -2 to 2 blocks.
            surfaces[k] = ReseauDeNuages.baseDEtage(k) + PLACES[k]
                + Math.round((float) (jeu(k, 4) * JEU_DE_SURFACE));
            int epaisseur = EPAISSEURS_MIN[k]
                + Mth.floor(hasard(k, 5) * (EPAISSEURS_MAX[k] - EPAISSEURS_MIN[k] + 1));

            double[] formes = new double[HARMONIQUES.length];
            double[] phases = new double[HARMONIQUES.length];
            for (int h = 0; h < HARMONIQUES.length; h++) {
                // Platform outline harmonics: amplitude up to HARMONIQUES[h], phase uniform over a
                // full turn.
                formes[h] = hasard(k, 10 + h) * HARMONIQUES[h];
                phases[h] = hasard(k, 20 + h) * TAU;
            }
            paliers[k] = new PalierDeNuage(k, cx, cz, surfaces[k], RAYONS_DES_NUAGES[k],
                epaisseur, formes, phases);
            paliers[k].porter(this);

            for (int h = 0; h < FORMES_DES_RIVAGES.length; h++) {
                // Shore harmonics use rangs from 600 upward so they never reuse the platform's
                // draws for the same tier.
                amplitudes[k][h] = hasard(k, 600 + h) * FORMES_DES_RIVAGES[h];
                double phase = hasard(k, 610 + h) * TAU;
                cosinus[k][h] = Math.cos(phase);
                sinus[k][h] = Math.sin(phase);
            }
        }

        for (int e = 0; e < eperons.length; e++) {
            // Spur heading is cap plus a fixed offset plus up to ±0.3 rad; opening and reach are
            // interpolated inside their ranges.
            eperons[e] = new Eperon(
                cap + ANGLES_DES_EPERONS[e] + jeu(20 + e, 1) * 0.3,
                Mth.lerp(hasard(20 + e, 2), OUVERTURE_MIN, OUVERTURE_MAX),
                Mth.lerp(hasard(20 + e, 3), AVANCEE_MIN, AVANCEE_MAX),
                ETAGES_DES_EPERONS[e]);
        }

        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        double plusLoin = 0.0;
        // Samples 720 directions, half a degree apart, with force 1.0, which gives the widest bays
        // possible, so plusLoin bounds tier 0's noisy shore at those directions; etendue adds the
        // shelf and 4 blocks.
        for (int a = 0; a < 720; a++) {
            double direction = a * TAU / 720.0;
            rivages(Math.cos(direction), Math.sin(direction), 1.0, rho, large);
            plusLoin = Math.max(plusLoin, rho[0]);
        }
        this.etendue = plusLoin + PIED + DEGAGEMENT / 10.0;

        List<Cloche> sommets = new ArrayList<>();
        // Three bell peaks within 66 blocks of the centre, radius 35 to 60 and height 8 to 20,
        // added on the summit dome.
        for (int p = 0; p < 3; p++) {
            double a = hasard(30 + p, 1) * TAU;
            double d = 66.0 * hasard(30 + p, 2);
            sommets.add(new Cloche(x + Math.cos(a) * d, z + Math.sin(a) * d,
                Mth.lerp(hasard(30 + p, 3), 35.0, 60.0),
                Mth.lerp(hasard(30 + p, 4), 8.0, 20.0)));
        }
        this.pics = sommets.toArray(new Cloche[0]);

        // Ramps are built from the top down, each sweeping 0.8 rad and ending 0.28 rad before the
        // next one up starts: ramp 2 spans cap - 0.8 to cap, ramp 1 spans cap - 1.88 to cap -
        // 1.08, ramp 0 spans cap - 2.96 to cap - 2.16.
        double arrivee = cap;
        for (int k = PALIERS - 2; k >= 0; k--) {
            double depart = arrivee - TOUR_DE_RAMPE;
            rampes[k] = rampe(paliers[k], paliers[k + 1], depart, arrivee);
            chemins.add(rampes[k]);
            arrivee = depart - ENTRE_DEUX_RAMPES;
        }

        mesurer();
    }

    /**
     * Must run once after construction. Paths are added in a fixed order and accepter checks each
     * against all earlier chemins, so earlier kinds win: galleries, crossings, islets (which avoid
     * existing paths), aerial crossings and climbs, overflights, then islet bridges. It ends by
     * re-measuring and resetting attachments to none.
     */
    void completer() {
        for (int t = 0; t < ANGLES_DES_GALERIES.length; t++) {
            BrasDeNuage galerie = galerie(t, cap + ANGLES_DES_GALERIES[t]);
            // Galleries are accepted as hollow, which skips the under-cloud test and puts them in
            // creuses so colonne carves them.
            if (galerie != null && accepter(galerie, true) != null) galeries++;
        }

        for (int t = 0; t < ANGLES_DES_TRAVERSEES.length; t++) {
            // The first heading that accepter takes ends the retries for this crossing.
            for (int essai = 0; essai < ESSAIS_DE_TRAVERSEE; essai++) {
                double sens = cap + ANGLES_DES_TRAVERSEES[t] + essai * ENTRE_DEUX_ESSAIS;
                BrasDeNuage traversee = traversee(t, sens, DECALAGES_DES_TRAVERSEES[t]);
                if (traversee != null && accepter(traversee, true) != null) {
                    traversees++;
                    break;
                }
            }
        }

        placerLesIlots();

        // Must follow placerLesIlots: the square of the land's reach is widened by each islet's
        // extent.
        terreMinX = x - etendue; terreMinZ = z - etendue;
        terreMaxX = x + etendue; terreMaxZ = z + etendue;
        for (Ilot ilot : ilots) {
            double r = ilot.etendue();
            terreMinX = Math.min(terreMinX, ilot.x() - r);
            terreMinZ = Math.min(terreMinZ, ilot.z() - r);
            terreMaxX = Math.max(terreMaxX, ilot.x() + r);
            terreMaxZ = Math.max(terreMaxZ, ilot.z() + r);
        }

        for (int t = 0; t < AXES_DES_CROISEMENTS.length; t++) {
            boolean croise = false, auMilieu = false, deCote = false;
            // Up to six headings per axis; one trunk from approche feeds both the aerial crossing
            // and the climb from mid-sea, and the loop stops once both are placed. Slopes above
            // PENTE_DES_RAMPES + 0.05 are turned away before accepter.
            for (int essai = 0; essai < ESSAIS_DE_MONTEE && (!croise || !auMilieu); essai++) {
                double axe = cap + AXES_DES_CROISEMENTS[t] + essai * ENTRE_DEUX_ESSAIS;
                List<double[]> tronc = approche(t, axe);
                if (!croise) {
                    BrasDeNuage croisement = traverseeAerienne(t, axe, tronc);
                    if (croisement != null && croisement.pente() <= PENTE_DES_RAMPES + 0.05
                        && accepter(croisement, false) != null) {
                        passerelles++;
                        croise = true;
                    }
                }
                if (!auMilieu) {
                    BrasDeNuage montee = monteeAuMilieu(t, axe, tronc);
                    if (montee != null && montee.pente() <= PENTE_DES_RAMPES + 0.05
                        && accepter(montee, false) != null) {
                        montees++;
                        auMilieu = true;
                    }
                }
            }
            // Side climbs use their own axes and turn the other way (sens -1 in monteeEnMer).
            for (int essai = 0; essai < ESSAIS_DE_MONTEE && !deCote; essai++) {
                BrasDeNuage cote = monteeDeCote(t, cap + AXES_DES_COTES[t] + essai * ENTRE_DEUX_ESSAIS);
                if (cote != null && cote.pente() <= PENTE_DES_RAMPES + 0.05
                    && accepter(cote, false) != null) {
                    montees++;
                    deCote = true;
                }
            }
        }

        for (int t = 0; t < PALIERS; t++) poserLesSurvols(t);

        for (Ilot ilot : ilots) {
            if (ilot.hauteur() <= ILOT_ENJAMBE) {
                BrasDeNuage passerelle = passerelleDIlot(ilot);
                if (passerelle != null && accepter(passerelle, false) != null) passerelles++;
            }
        }

        // New chemins change the bounds; rattacher then rebuilds bras and the outer box, which
        // laisserPasser, touche and ouvrirLeChenal read.
        mesurer();
        rattacher(List.of());
    }

    /**
     * Union of each platform's square (centre ± etendue) and each chemin's box.
     */
    private void mesurer() {
        double x0 = Double.MAX_VALUE, z0 = Double.MAX_VALUE;
        double x1 = -Double.MAX_VALUE, z1 = -Double.MAX_VALUE;
        for (PalierDeNuage p : paliers) {
            x0 = Math.min(x0, p.x - p.etendue); z0 = Math.min(z0, p.z - p.etendue);
            x1 = Math.max(x1, p.x + p.etendue); z1 = Math.max(z1, p.z + p.etendue);
        }
        for (BrasDeNuage chemin : chemins) {
            x0 = Math.min(x0, chemin.minX); z0 = Math.min(z0, chemin.minZ);
            x1 = Math.max(x1, chemin.maxX); z1 = Math.max(z1, chemin.maxZ);
        }
        minX = x0; minZ = z0; maxX = x1; maxZ = z1;
    }

    private record Eperon(double angle, double ouverture, double avancee, int etage) {}
    /**
     * rang is the tier whose surface the islet stands on; etendue (1.3 × radius) is the reach used
     * for culling, spacing and bounds.
     */
    private record Ilot(int rang, double x, double z, double rayon, double hauteur,
                         double[] formes, double[] phases) {
        double etendue() { return rayon * 1.3; }
    }
    /**
     * Smooth bump of hauteur × (1 - d²/r²)² inside the radius, zero outside; at half the radius it
     * gives 0.5625 × hauteur.
     */
    private record Cloche(double x, double z, double rayon, double hauteur) {
        double valeur(double px, double pz) {
            double dx = px - x, dz = pz - z;
            double u2 = (dx * dx + dz * dz) / (rayon * rayon);
            if (u2 >= 1.0) return 0.0;
            double v = 1.0 - u2;
            return hauteur * v * v;
        }
    }

    /**
     * Replaces the attachments with a copy of nouveaux; bras becomes chemins followed by them, and
     * the outer box grows to cover them. A new call discards the previous attachments, and chemins
     * is copied as it stands at that moment.
     */
    void rattacher(List<BrasDeNuage> nouveaux) {
        this.attaches = List.copyOf(nouveaux);
        List<BrasDeNuage> tous = new ArrayList<>(chemins);
        tous.addAll(attaches);
        this.bras = List.copyOf(tous);
        toutMinX = minX; toutMinZ = minZ;
        toutMaxX = maxX; toutMaxZ = maxZ;
        for (BrasDeNuage b : attaches) {
            toutMinX = Math.min(toutMinX, b.minX); toutMinZ = Math.min(toutMinZ, b.minZ);
            toutMaxX = Math.max(toutMaxX, b.maxX); toutMaxZ = Math.max(toutMaxZ, b.maxZ);
        }
    }

    List<BrasDeNuage> bras() { return bras; }
    List<BrasDeNuage> chemins() { return chemins; }
    List<BrasDeNuage> attaches() { return attaches; }
    int galeries() { return galeries; }
    int traversees() { return traversees; }
    int passerelles() { return passerelles; }
    int montees() { return montees; }
    int ilots() { return ilots.size(); }
    int bossus() { return bossus; }

    /**
     * Box overlap against the outer box, attachments included.
     */
    boolean touche(double x0, double z0, double x1, double z1) {
        return toutMaxX >= x0 && toutMinX <= x1 && toutMaxZ >= z0 && toutMinZ <= z1;
    }

    /**
     * Smallest clearance from the point to a platform disc (centre distance minus etendue) or to a
     * ramp band's edge; negative means inside. A ramp counts only within portee plus its band, as
     * distanceAxe answers Double.MAX_VALUE beyond its reach. Other paths are ignored.
     */
    double distance(double px, double pz, double portee) {
        double d = Double.MAX_VALUE;
        for (PalierDeNuage p : paliers) d = Math.min(d, Math.hypot(px - p.x, pz - p.z) - p.etendue);
        for (BrasDeNuage rampe : rampes) {
            double axe = rampe.distanceAxe(px, pz, portee + rampe.bande());
            if (axe != Double.MAX_VALUE) d = Math.min(d, axe - rampe.bande());
        }
        return d;
    }

    /**
     * A cheap box rejection first, then the cell is absorbed when its centre lies closer than its
     * extent plus MARGE_DES_CELLULES.
     */
    boolean absorbe(CelluleDeNuage cellule) {
        double marge = cellule.etendue + MARGE_DES_CELLULES;
        if (cellule.x + marge < minX || cellule.x - marge > maxX
            || cellule.z + marge < minZ || cellule.z - marge > maxZ) return false;
        return distance(cellule.x, cellule.z, marge) < marge;
    }

    /**
     * Only the link's vertices are tested, and those outside the widened box are skipped; one
     * vertex within the margin is enough.
     */
    boolean coupe(BrasDeNuage liaison) {
        double marge = liaison.bande() + MARGE_DES_BRAS;
        if (!liaison.touche(minX - marge, minZ - marge, maxX + marge, maxZ + marge)) return false;
        for (int s = 0; s < liaison.sommets(); s++) {
            double px = liaison.sommetX(s), pz = liaison.sommetZ(s);
            if (px < minX - marge || px > maxX + marge
                || pz < minZ - marge || pz > maxZ + marge) continue;
            if (distance(px, pz, marge) < marge) return true;
        }
        return false;
    }

    /**
     * Reusable per-column buffer: up to MORCEAUX solid spans [bas, haut] with the kind of their
     * top and bottom faces, up to VIDES air intervals that must stay open, and facts about the
     * highest ground. vider resets only counts and flags, so sol and the rest keep stale values
     * until colonne finds land.
     */
    static final class Colonne {
        static final int MORCEAUX = 10;
        static final int VIDES = 16;

        /**
         * SOL marks a natural ground face, FOND a face exposed by carving.
         */
        static final byte SOL = 0;
        static final byte FOND = 1;

        static final byte TREMPE = 0;
        static final byte VOUTE = 1;

        int nombre;
        final int[] bas = new int[MORCEAUX];
        final int[] haut = new int[MORCEAUX];
        final byte[] dessus = new byte[MORCEAUX];
        final byte[] dessous = new byte[MORCEAUX];
        int vides;
        final int[] videBas = new int[VIDES];
        final int[] videHaut = new int[VIDES];
        boolean terre;
        boolean riviere;
        int sol;
        double elevation;
        int etage;
        boolean terrasse;
        double massif;
        Pays pays = Pays.JUNGLE;

        void vider() {
            nombre = 0;
            vides = 0;
            terre = false;
            riviere = false;
        }

        /**
         * Inverted spans and any span beyond MORCEAUX are dropped without notice.
         */
        private void ajouter(int b, int h, byte d, byte s) {
            if (h < b || nombre == MORCEAUX) return;
            bas[nombre] = b;
            haut[nombre] = h;
            dessus[nombre] = d;
            dessous[nombre] = s;
            nombre++;
        }

        /**
         * Removes [b, h] from every span. A span covering the whole range is split: the lower part
         * gets a FOND top, the upper part is appended with the old top and a FOND bottom, and is
         * lost if the buffer is full. Only spans present on entry are cut. Example: 100..150 cut
         * by 120..130 gives 100..119 and 131..150.
         */
        private void creuser(int b, int h) {
            int avant = nombre;
            for (int k = 0; k < avant; k++) {
                if (haut[k] < b || bas[k] > h) continue;
                int hautAvant = haut[k];
                byte dessusAvant = dessus[k];
                boolean resteDessous = bas[k] < b;
                boolean resteDessus = hautAvant > h;
                if (resteDessous) {
                    haut[k] = b - 1;
                    dessus[k] = FOND;
                    if (resteDessus) ajouter(h + 1, hautAvant, dessusAvant, FOND);
                } else if (resteDessus) {
                    bas[k] = h + 1;
                    dessous[k] = FOND;
                } else {
                    // Fully covered span: marked empty (top below bottom) so the compaction pass
                    // drops it.
                    haut[k] = bas[k] - 1;
                }
            }
            // Compaction keeps the surviving spans in their order.
            int garde = 0;
            for (int k = 0; k < nombre; k++) {
                if (haut[k] < bas[k]) continue;
                bas[garde] = bas[k];
                haut[garde] = haut[k];
                dessus[garde] = dessus[k];
                dessous[garde] = dessous[k];
                garde++;
            }
            nombre = garde;
        }

        /**
         * Merges into the first stored interval that overlaps or touches it within one block:
         * 10..20 then 21..25 becomes 10..25. Past VIDES, new intervals are dropped.
         */
        private void vide(int b, int h) {
            if (h < b) return;
            for (int i = 0; i < vides; i++) {
                if (videHaut[i] < b - 1 || videBas[i] > h + 1) continue;
                videBas[i] = Math.min(videBas[i], b);
                videHaut[i] = Math.max(videHaut[i], h);
                return;
            }
            if (vides < VIDES) {
                videBas[vides] = b;
                videHaut[vides] = h;
                vides++;
            }
        }

        /**
         * Caps natural ground tops at plafond, except that the cap rises to one above any void
         * whose top reaches it, checked in stored order, so cut passages stay open. Spans starting
         * above the cap vanish, spans crossing it are cut to it, and FOND tops are left. Example:
         * cap 130, no voids: 100..150 becomes 100..130 and 140..150 goes.
         */
        private void abaisserLeSol(int plafond) {
            int limite = plafond;
            for (int v = 0; v < vides; v++) {
                if (videHaut[v] >= limite) limite = Math.max(limite, videHaut[v] + 1);
            }
            for (int k = 0; k < nombre; k++) {
                if (dessus[k] != SOL || haut[k] <= limite) continue;
                haut[k] = bas[k] <= limite ? limite : bas[k] - 1;
            }
            int garde = 0;
            for (int k = 0; k < nombre; k++) {
                if (haut[k] < bas[k]) continue;
                bas[garde] = bas[k];
                haut[garde] = haut[k];
                dessus[garde] = dessus[k];
                dessous[garde] = dessous[k];
                garde++;
            }
            nombre = garde;
        }

        /**
         * Highest natural ground top strictly below fond, or Integer.MIN_VALUE when there is none.
         */
        int solSous(int fond) {
            int plusHaut = Integer.MIN_VALUE;
            for (int k = 0; k < nombre; k++) {
                if (dessus[k] == SOL && haut[k] < fond) plusHaut = Math.max(plusHaut, haut[k]);
            }
            return plusHaut;
        }

        /**
         * Hands [b, h] to tranches minus every void: recursion splits around the first overlapping
         * void and checks later voids on each part. Example: 0..100 with void 40..50 yields 0..39
         * and 51..100.
         */
        void poserHorsDesVides(int b, int h, ReseauDeNuages.Tranches tranches) {
            poserHorsDe(b, h, 0, tranches);
        }

        private void poserHorsDe(int b, int h, int depuis, ReseauDeNuages.Tranches tranches) {
            if (h < b) return;
            for (int v = depuis; v < vides; v++) {
                if (videHaut[v] < b || videBas[v] > h) continue;
                poserHorsDe(b, videBas[v] - 1, v + 1, tranches);
                poserHorsDe(videHaut[v] + 1, h, v + 1, tranches);
                return;
            }
            tranches.ajouter(b, h);
        }
    }

    private static final class Relief {
        double hauteur;
        int etage;
        boolean terrasse;
        boolean sommet;
    }

    /**
     * Fills c for one column: the main land span from pied up to the relief height, one span per
     * islet reaching the point, then carving. Surface facts follow the highest ground, and an
     * islet replaces them only when strictly higher. Outside the terre box c is only emptied.
     */
    void colonne(double px, double pz, Colonne c) {
        c.vider();
        if (px < terreMinX || px > terreMaxX || pz < terreMinZ || pz > terreMaxZ) return;

        Relief relief = new Relief();
        if (relief(px, pz, relief)) {
            int haut = Mth.floor(relief.hauteur);
            c.ajouter(pied(px, pz, haut), haut, Colonne.SOL, Colonne.SOL);
            c.terre = true;
            c.sol = haut;
            c.elevation = relief.hauteur - surfaces[relief.etage];
            c.etage = relief.etage;
            c.terrasse = relief.terrasse;
            c.massif = relief.sommet ? 1.0 : 0.0;
            c.pays = pays(px, pz, relief.sommet, relief.hauteur);
        }

        for (Ilot ilot : ilots) {
            double h = ilot(ilot, px, pz);
            if (Double.isNaN(h)) continue;
            int haut = Mth.floor(h);
            int surface = surfaces[ilot.rang()];
            // The islet root sinks with its height: surface 300 and h 340 give min(337, floor(300
            // - 4 - 14)) = 282.
            int racine = Math.min(haut - 3,
                Mth.floor(surface - 4.0 - 0.35 * Math.max(0.0, h - surface)));
            c.ajouter(racine, haut, Colonne.SOL, Colonne.SOL);
            if (c.terre && haut <= c.sol) continue;
            c.terre = true;
            c.sol = haut;
            c.elevation = h - surface;
            c.etage = ilot.rang();
            c.terrasse = false;
            // Only the upper part of an islet taller than 40 counts as summit.
            boolean pic = ilot.hauteur() > 40.0 && h - surface > 30.0;
            c.massif = pic ? 1.0 : 0.0;
            c.pays = pic ? Pays.SOMMET : pays(px, pz, false, h);
        }

        if (c.nombre > 0) creuser(px, pz, c);
    }

    /**
     * For each hollow gallery over this point, passages fills arrays sized for four crossings of
     * its band with axis distance and deck height. Where ground is at most EPAISSEUR_DE_GALERIE
     * above plein, the full height from well under the deck up to the ground is cut and kept open;
     * otherwise an arched tunnel is bored.
     */
    private void creuser(double px, double pz, Colonne c) {
        double[] distances = new double[4];
        double[] hauteurs = new double[4];
        for (BrasDeNuage galerie : creuses) {
            if (!galerie.touche(px, pz, px, pz)) continue;
            int[] segments = galerie.segmentsDans(px, pz, px, pz);
            if (segments.length == 0) continue;
            int passages = galerie.passages(px, pz, segments, galerie.bande(),
                distances, hauteurs);
            double rayon = galerie.demiLargeur;
            for (int k = 0; k < passages; k++) {
                if (distances[k] > rayon) continue;
                int surface = Mth.floor(hauteurs[k]);
                int plein = surface + 2 + Mth.floor(VOUTE_DES_GALERIES);
                if (c.sol <= plein + EPAISSEUR_DE_GALERIE) {
                    c.creuser(surface - galerie.epaisseur - 16, Math.max(c.sol, plein));
                    c.vide(surface + 1, Math.max(c.sol, plein));
                    continue;
                }
                // Vault: at the axis arche is 1, so the roof is surface + 18; at 0.6 of the radius
                // arche is 0.8, giving surface + 14. Floor: with thickness 8 the axis cuts down to
                // surface - 7, and from 0.9 of the radius outward only above surface + 1.
                double part = distances[k] / rayon;
                double arche = Math.sqrt(Math.max(0.0, 1.0 - part * part));
                int voute = surface + 2
                    + Mth.floor(VOUTE_DES_GALERIES * arche);
                double coeur = rayon * 0.9;
                int fond = surface + 1;
                if (distances[k] < coeur) {
                    double p = distances[k] / coeur;
                    fond = surface - 2
                        - Mth.floor((galerie.epaisseur - 2) * Math.sqrt(Math.max(0.0, 1.0 - p * p))) + 1;
                }
                c.creuser(fond, voute);
                c.vide(surface + 1, voute);
            }
        }
        // Galleries are carved first; other paths then lower the ground around them.
        laisserPasser(px, pz, c);
    }

    private static final int AIR_DU_CHENAL = 25;
    private static final int AIR_DU_PETIT_CHENAL = 14;
    private static final double RESERVE_DE_MONTEE = 30.0;

    /**
     * Lowers natural ground near each non-hollow path into a smooth cutting, skipping paths whose
     * deck sits over one block above the terrain. Example: terrain 320, deck 300, thickness 8: lit
     * 292, coupe 28, rives 53.8; with langue 0.96 and band 35, portee is 86.6, and at distance 60
     * u is 0.484, s 0.476, so the ceiling is floor(305.3) = 305.
     */
    private void laisserPasser(double px, double pz, Colonne c) {
        int terrain = Integer.MIN_VALUE;
        for (int k = 0; k < c.nombre; k++) {
            if (c.dessus[k] == Colonne.SOL) terrain = Math.max(terrain, c.haut[k]);
        }
        if (terrain == Integer.MIN_VALUE) return;

        // Search reach around the point; it also bounds how far a cutting can spread.
        double marge = 130.0;
        for (BrasDeNuage chemin : bras) {
            if (creuse(chemin)) continue;
            if (!chemin.touche(px - marge, pz - marge, px + marge, pz + marge)) continue;
            int[] segments = chemin.segmentsDans(px - marge, pz - marge, px + marge, pz + marge);
            if (segments.length == 0) continue;

            double hauteur = chemin.hauteurPres(px, pz, segments, marge);
            if (Double.isNaN(hauteur)) continue;
            double distance = chemin.distanceAxe(px, pz, marge);
            int lit = Mth.floor(hauteur) - chemin.epaisseur;
            if (terrain < Mth.floor(hauteur) - 1) continue;
            if (distance >= marge) continue;
            double coupe = terrain - lit;
            // The cutting widens with depth, between 20 and 88 blocks, and noise scales it by 0.78
            // to 1.14 so its edge wanders.
            double rives = Mth.clamp(16.0 + coupe * 1.35, 20.0, 88.0);
            double langue = 0.78
                + 0.36 * (0.5 + 0.5 * bruit(px, pz, 22.0, 7_700.0 + chemin.a.surface));
            double bord = chemin.bande();
            double portee = bord + rives * langue;
            if (distance >= portee) continue;
            // Inside the band the ground drops to the deck underside; beyond it a smoothstep lifts
            // it back to the terrain at portee.
            double u = distance <= bord ? 0.0 : (distance - bord) / (portee - bord);
            double s = u * u * (3.0 - 2.0 * u);
            int plafond = Mth.floor(Mth.lerp(s, lit, terrain));
            if (plafond >= terrain) continue;
            c.abaisserLeSol(plafond);
            if (distance <= bord) c.riviere = true;
        }
    }

    /**
     * Matches by identity, so only the exact objects added by accepter count as hollow.
     */
    private boolean creuse(BrasDeNuage chemin) {
        for (BrasDeNuage galerie : creuses) if (galerie == chemin) return true;
        return false;
    }

    /**
     * Floors dessus, giving Integer.MIN_VALUE where there is no ground.
     */
    int sol(double px, double pz) {
        double h = dessus(px, pz);
        return h == Double.NEGATIVE_INFINITY ? Integer.MIN_VALUE : Mth.floor(h);
    }

    /**
     * Highest of the relief and every islet at the point, negative infinity with no ground;
     * carving is not applied.
     */
    private double dessus(double px, double pz) {
        double h = Double.NEGATIVE_INFINITY;
        Relief relief = new Relief();
        if (relief(px, pz, relief)) h = relief.hauteur;
        for (Ilot ilot : ilots) {
            double i = ilot(ilot, px, pz);
            if (!Double.isNaN(i)) h = Math.max(h, i);
        }
        return h;
    }

    /**
     * Fills each tier's shore radius rho and terrace width large for one direction. c2..s4 are
     * cosine and sine of 2θ, 3θ and 4θ from angle addition. force NaN reads noise; a number
     * replaces it: 1.0 gives the widest bays (0.095 equals BAIES + FESTONS, the most the clamped
     * noise can give) and widest terraces, 0.0 the mean.
     */
    private void rivages(double cos, double sin, double force, double[] rho, double[] large) {
        double c2 = cos * cos - sin * sin, s2 = 2.0 * sin * cos;
        double c3 = cos * c2 - sin * s2, s3 = sin * c2 + cos * s2;
        double c4 = c2 * c2 - s2 * s2, s4 = 2.0 * s2 * c2;

        double direction = Math.atan2(sin, cos);
        double[] avancees = new double[eperons.length];
        for (int e = 0; e < eperons.length; e++) {
            // Angle to the spur, wrapped into one turn, over the opening, with a Gaussian push
            // that is cut off beyond four openings. Example: 0.3 rad off with opening 0.3 and
            // reach 200 gives 200 × e⁻¹ ≈ 73.6.
            double ecart = Math.toRadians(Mth.wrapDegrees(Math.toDegrees(
                direction - eperons[e].angle()))) / eperons[e].ouverture();
            avancees[e] = ecart * ecart > 16.0 ? 0.0 : eperons[e].avancee() * Math.exp(-ecart * ecart);
        }

        boolean bruite = Double.isNaN(force);
        for (int t = 0; t < PALIERS; t++) {
            double px = x + cos * RIVAGES[t], pz = z + sin * RIVAGES[t];
            double[] a = amplitudes[t];
            double forme = 1.0
                + a[0] * (cos * cosinus[t][0] + sin * sinus[t][0])
                + a[1] * (c2 * cosinus[t][1] + s2 * sinus[t][1])
                + a[2] * (c3 * cosinus[t][2] + s3 * sinus[t][2])
                + a[3] * (c4 * cosinus[t][3] + s4 * sinus[t][3]);
            double baies = bruite
                ? BAIES * bruit(px, pz, 120.0, 1_000.0 + 10 * t)
                    + FESTONS * bruit(px, pz, 33.0, 1_005.0 + 10 * t)
                : 0.095 * force;
            double r = RIVAGES[t] * forme * (1.0 + baies);
            double w = Mth.lerp(0.5 + 0.5 * (bruite
                ? bruit(px, pz, 190.0, 1_100.0 + 10 * t) : force),
                TERRASSES_MIN[t], TERRASSES_MAX[t]);
            for (int e = 0; e < eperons.length; e++) {
                int haut = eperons[e].etage();
                // The push shrinks 12% for each tier below the spur's own tier.
                if (t <= haut) r += avancees[e] * (1.0 - 0.12 * (haut - t));
                if (t == haut) w += 0.8 * avancees[e];
            }
            // A shore must stay DEBORDS inside its platform's edge and ECART_DES_RIVAGES inside
            // the shore below it.
            r = Math.min(r, bordSur(t, cos, sin) - DEBORDS[t]);
            if (t > 0) r = Math.min(r, rho[t - 1] - ECART_DES_RIVAGES);
            rho[t] = r;
            large[t] = w;
        }

        for (int t = 0; t < PALIERS; t++) {
            // Terrace width may not eat into the next shelf and the minimum flank; the top tier
            // keeps a core of COEUR_MIN. Widths never fall below 20.
            double place = t < PALIERS - 1 ? rho[t] - rho[t + 1] - PLATIER - FLANC_MIN
                : rho[t] - COEUR_MIN;
            large[t] = Mth.clamp(large[t], 20.0, Math.max(20.0, place));
        }
    }

    /**
     * Noise-free mean shore: no bays and mid terrace widths, so repeated calls agree wherever they
     * are made.
     */
    private double rivageMoyen(int t, double angle) {
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        rivages(Math.cos(angle), Math.sin(angle), 0.0, rho, large);
        return rho[t];
    }

    /**
     * Classifies the point by radius, from outside inward: the shelf beyond tier 0, then for each
     * tier its terrace band, flank and the next tier's shelf, with the top tier ending in the
     * summit dome. Shores come from noisy rivages, so results match colonne and dessus.
     */
    private boolean relief(double px, double pz, Relief rel) {
        double dx = px - x, dz = pz - z;
        double r2 = dx * dx + dz * dz;
        if (r2 >= etendue * etendue) return false;
        double r = Math.sqrt(r2);
        // At the exact centre the direction would be undefined, so +x is taken.
        double cos = r < 1e-6 ? 1.0 : dx / r, sin = r < 1e-6 ? 0.0 : dz / r;
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        rivages(cos, sin, Double.NaN, rho, large);
        if (r >= rho[0] + PIED) return false;
        rel.terrasse = false;
        rel.sommet = false;

        if (r >= rho[0]) {
            rel.hauteur = platier(0, r - rho[0]);
            rel.etage = 0;
            return true;
        }
        for (int t = 0; t < PALIERS; t++) {
            double bordInterieur = rho[t] - large[t];
            if (r >= bordInterieur) {
                rel.hauteur = terrasse(t, rho[t] - r, px, pz);
                rel.etage = t;
                rel.terrasse = true;
                return true;
            }
            if (t == PALIERS - 1) {
                // u is 0 at the top terrace's inner edge and 1 at the centre; the dome starts from
                // the terrace height there.
                rel.hauteur = sommet(1.0 - r / bordInterieur, terrasse(t, large[t], px, pz), px, pz);
                rel.etage = t;
                rel.sommet = true;
                return true;
            }
            double pied = rho[t + 1] + PIED;
            if (r >= pied) {
                // u runs from 0 at the terrace's inner edge to 1 at the foot; the max(1, …) guard
                // keeps a narrow gap from dividing by almost nothing.
                double u = (bordInterieur - r) / Math.max(1.0, bordInterieur - pied);
                rel.hauteur = flanc(t, u, terrasse(t, large[t], px, pz), px, pz);
                rel.etage = t;
                return true;
            }
            if (r >= rho[t + 1]) {
                // Between the next shore and its foot lies the next tier's shelf, so the flank
                // meets it at surfaces[t + 1] - 8.
                rel.hauteur = platier(t + 1, r - rho[t + 1]);
                rel.etage = t + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Shelf depth: 3 below the surface at the shore, easing to 8 below at PLATIER blocks out.
     */
    private double platier(int t, double d) {
        return surfaces[t] - 3.0 - 5.0 * lisser(d / PLATIER);
    }

    /**
     * Climbs from 3 below the surface at the shore to plateau + bumps over a noisy 10 to 24 blocks
     * (cote); bumps fade in over the next 40 blocks, so the shoreline stays smooth.
     */
    private double terrasse(int t, double d, double px, double pz) {
        double cote = 10.0 + 14.0 * (0.5 + 0.5 * bruit(px, pz, 90.0, 1_200.0 + 10 * t));
        double plateau = 5.0 + 5.0 * (0.5 + 0.5 * bruit(px, pz, 150.0, 1_210.0 + 10 * t));
        double bosses = 4.0 * Math.max(0.0, bruit(px, pz, 45.0, 1_220.0 + 10 * t))
            + 1.2 * bruit(px, pz, 11.0, 1_230.0 + 10 * t);
        double plein = plateau + bosses * lisser((d - cote) / 40.0);
        return surfaces[t] + Mth.lerp(lisser(d / cote), -3.0, plein);
    }

    /**
     * Blends smoothstep and double smoothstep by noisy steepness; ravines vanish at both ends
     * through sin(πu), so the flank meets terrace and shelf without steps.
     */
    private double flanc(int t, double u, double depart, double px, double pz) {
        double arrivee = surfaces[t + 1] - 8.0;
        double raide = 0.5 + 0.5 * bruit(px, pz, 260.0, 1_300.0 + 10 * t);
        double courbe = Mth.lerp(raide, lisser(u), lisser(lisser(u)));
        double ravines = 9.0 * (crete(px, pz, 48.0, 1_310.0 + 10 * t) - 0.45)
            + 4.0 * bruit(px, pz, 17.0, 1_320.0 + 10 * t);
        return Mth.lerp(courbe, depart, arrivee) + ravines * Math.sin(Math.PI * u);
    }

    /**
     * Dome 1 - (1 - u)² rises from the terrace height to SOMMET, plus peaks and ridges faded in
     * over the first tenth, then soft-capped. Example: a raw 560 becomes 544 + 24 × (1 -
     * e^(-16/24)) ≈ 555.7.
     */
    private double sommet(double u, double depart, double px, double pz) {
        double dome = 1.0 - (1.0 - u) * (1.0 - u);
        double h = depart + (SOMMET - depart) * dome;
        for (Cloche pic : pics) h += pic.valeur(px, pz);
        h += (7.0 * (crete(px, pz, 26.0, 1_400.0) - 0.4) * u
            + 2.0 * bruit(px, pz, 9.0, 1_410.0)) * lisser(u / 0.10);
        return plafonner(h, PLAFOND);
    }

    /**
     * Bottom of the main land span: about PIED below tier 0's surface, shifted by noise, and
     * always at least 4 below the top.
     */
    private int pied(double px, double pz, int haut) {
        return Math.min(haut - 4,
            Mth.floor(surfaces[0] - PIED - 6.0 * bruit(px, pz, 40.0, 1_600.0)));
    }

    /**
     * Summit is tested first and only near the dome's top; bamboo then clearing follow from
     * separate noise fields, and jungle is the default.
     */
    private Pays pays(double px, double pz, boolean auSommet, double hauteur) {
        if (auSommet && hauteur > SOMMET - 32.0 + 8.0 * bruit(px, pz, 40.0, 1_500.0))
            return Pays.SOMMET;
        if (bruit(px, pz, 230.0, 1_510.0) > 0.42) return Pays.BAMBOUS;
        if (bruit(px, pz, 160.0, 1_520.0) < -0.6) return Pays.CLAIRIERE;
        return Pays.JUNGLE;
    }

    /**
     * Islet height at the point, or NaN outside. Outline: radius scaled by three harmonics plus
     * noise; i is 1 at the centre and 0 on that outline. Outside it a steep skirt falls to 7.8
     * below the surface, then a beach from -3 to +3 up to i = 0.15, then a rise to the islet
     * height.
     */
    private double ilot(Ilot ilot, double px, double pz) {
        double dx = px - ilot.x(), dz = pz - ilot.z();
        double d2 = dx * dx + dz * dz;
        double etendueIlot = ilot.etendue();
        if (d2 >= etendueIlot * etendueIlot) return Double.NaN;
        double d = Math.sqrt(d2);
        double cos = d < 1e-6 ? 1.0 : dx / d, sin = d < 1e-6 ? 0.0 : dz / d;
        double c2 = cos * cos - sin * sin, s2 = 2.0 * sin * cos;
        double c3 = cos * c2 - sin * s2, s3 = sin * c2 + cos * s2;
        double[] f = ilot.formes(), p = ilot.phases();
        double forme = 1.0
            + f[0] * (cos * Math.cos(p[0]) + sin * Math.sin(p[0]))
            + f[1] * (c2 * Math.cos(p[1]) + s2 * Math.sin(p[1]))
            + f[2] * (c3 * Math.cos(p[2]) + s3 * Math.sin(p[2]))
            + 0.06 * bruit(px, pz, 21.0, 1_700.0 + ilot.rang());
        double i = 1.0 - d / (ilot.rayon() * forme);
        if (i <= -0.08) return Double.NaN;

        double surface = surfaces[ilot.rang()];
        // Example: i = -0.05 gives surface - 6.
        if (i < 0.0) return surface - 3.0 + 60.0 * i;
        if (i < 0.15) return surface + Mth.lerp(lisser(i / 0.15), -3.0, 3.0);
        double monte = lisser((i - 0.15) / 0.85);
        double h = surface + 3.0 + (ilot.hauteur() - 3.0) * Math.pow(monte, 1.2)
            + 1.5 * bruit(px, pz, 9.0, 1_710.0);
        if (ilot.hauteur() > 30.0) {
            h += 6.0 * (crete(px, pz, 14.0, 1_720.0) - 0.4) * monte;
        }
        return h;
    }

    /**
     * Per tier, places up to ILOTS[k] islets with 24 tries each, in the ring between tier k's
     * widest shore plus the islet's extent and margin and the platform's edge minus the same.
     * Height is capped so a higher platform overhead leaves room, and tries under 8 high or
     * crowding others are skipped.
     */
    private void placerLesIlots() {
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        for (int k = 0; k < PALIERS; k++) {
            for (int n = 0; n < ILOTS[k]; n++) {
                for (int essai = 0; essai < 24; essai++) {
                    int rang = 1_000 + 100 * n + 3 * essai;
                    double a = hasard(40 + k, rang) * TAU;
                    double cos = Math.cos(a), sin = Math.sin(a);
                    double rayon = Mth.lerp(hasard(40 + k, rang + 1),
                        RAYONS_D_ILOT_MIN[k], RAYONS_D_ILOT_MAX[k]);
                    rivages(cos, sin, 1.0, rho, large);
                    double dedans = rho[k] + PIED + 1.3 * rayon + MARGES_D_ILOT[k];
                    double dehors = bordSur(k, cos, sin) - 1.3 * rayon - MARGES_D_ILOT[k];
                    if (dehors <= dedans) continue;
                    double d = Mth.lerp(hasard(40 + k, rang + 2), dedans, dehors);
                    double ix = x + cos * d, iz = z + sin * d;

                    // Ceiling under any higher platform: its worst underside less 48; without one,
                    // 562.
                    double plafond = 562.0;
                    for (int au = k + 1; au < PALIERS; au++) {
                        if (paliers[au].touche(ix, iz, 1.3 * rayon + 10.0))
                            plafond = Math.min(plafond,
                                paliers[au].fondAuPire(ix, iz, 0.0) - 6.0 - 40.0 - 2.0);
                    }
                    double hauteur = Math.min(
                        Mth.lerp(hasard(40 + k, 1_500 + 100 * n + essai),
                            HAUTEURS_D_ILOT_MIN[k], HAUTEURS_D_ILOT_MAX[k]),
                        plafond - surfaces[k] - 6.0);
                    if (hauteur < 8.0) continue;

                    double[] formes = new double[3], phases = new double[3];
                    for (int h = 0; h < 3; h++) {
                        formes[h] = hasard(40 + k, 1_800 + 10 * n + h) * (0.14 - 0.03 * h);
                        phases[h] = hasard(40 + k, 1_900 + 10 * n + h) * TAU;
                    }
                    Ilot ilot = new Ilot(k, ix, iz, rayon, hauteur, formes, phases);
                    if (ilotLibre(ilot)) {
                        ilots.add(ilot);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Islets must be 80 blocks apart beyond their extents and 40 beyond any existing path's band.
     */
    private boolean ilotLibre(Ilot ilot) {
        for (Ilot autre : ilots) {
            if (Math.hypot(autre.x() - ilot.x(), autre.z() - ilot.z())
                < autre.etendue() + ilot.etendue() + 80.0) return false;
        }
        for (BrasDeNuage chemin : chemins) {
            double portee = ilot.etendue() + chemin.bande() + 40.0;
            if (chemin.distanceAxe(ilot.x(), ilot.z(), portee) < portee) return false;
        }
        return true;
    }

    /**
     * Admits a candidate. If it clashes with existing chemins, both a raised and a lowered variant
     * are tried, and the one with the smaller ampleur is kept among those that clash with nothing
     * and, unless hollow, pass under the platform above. Any result steeper than 0.301 is refused.
     * Accepted paths join chemins, and hollow ones creuses.
     */
    private @Nullable BrasDeNuage accepter(BrasDeNuage candidat, boolean creuse) {
        BrasDeNuage retenu = candidat;
        if (gene(candidat)) {
            retenu = null;
            for (boolean dessus : new boolean[]{true, false}) {
                BrasDeNuage bossu = BosseDeBras.selon(candidat,
                    exigences(candidat, dessus), dessus);
                if (bossu == null || gene(bossu)) continue;
                if (!creuse && !sousLeNuage(bossu)) continue;
                if (retenu == null
                    || BosseDeBras.ampleur(bossu) < BosseDeBras.ampleur(retenu)) retenu = bossu;
            }
            if (retenu == null) return null;
            bossus++;
        } else if (!creuse && !sousLeNuage(candidat)) {
            return null;
        }
        if (retenu.pente() > 0.301) return null;
        chemins.add(retenu);
        if (creuse) creuses.add(retenu);
        return retenu;
    }

    /**
     * Samples p every pasDeSondage vertices against each chemin whose box touches p's;
     * BosseDeBras.pres gives the nearby low and high heights in proches.
     */
    private boolean gene(BrasDeNuage p) {
        double[] proches = new double[2];
        int pas = pasDeSondage(p);
        for (BrasDeNuage q : chemins) {
            if (!q.touche(p.minX, p.minZ, p.maxX, p.maxZ)) continue;
            for (int s = 0; s < p.sommets(); s += pas) {
                if (BosseDeBras.pres(p, s, q, proches)
                    && seGenent(p.hauteurAuSommet(s), proches)) return true;
            }
        }
        return false;
    }

    /**
     * About 48 probes per path: 200 vertices give a step of 4.
     */
    private static int pasDeSondage(BrasDeNuage p) {
        return Math.max(1, p.sommets() / 48);
    }

    /**
     * Per-vertex target heights: 40 above the highest nearby path (or 40 below the lowest), spread
     * over the sampling step and combined by max or min; NaN leaves a vertex free.
     */
    private double[] exigences(BrasDeNuage p, boolean dessus) {
        double[] exigences = new double[p.sommets()];
        Arrays.fill(exigences, Double.NaN);
        double[] proches = new double[2];
        int pas = pasDeSondage(p);
        for (int s = 0; s < p.sommets(); s += pas) {
            double h = p.hauteurAuSommet(s);
            for (BrasDeNuage q : chemins) {
                if (!BosseDeBras.pres(p, s, q, proches) || !seGenent(h, proches)) continue;
                double voulu = dessus ? proches[1] + SEPARATION : proches[0] - SEPARATION;
                int jusqua = Math.min(p.sommets(), s + pas);
                for (int k = s; k < jusqua; k++) {
                    double deja = exigences[k];
                    exigences[k] = Double.isNaN(deja) ? voulu
                        : dessus ? Math.max(deja, voulu) : Math.min(deja, voulu);
                }
            }
        }
        return exigences;
    }

    /**
     * Example with neighbour heights 300 and 300: h 301 is a level junction, h 310 clashes (under
     * 340), h 345 clears.
     */
    private static boolean seGenent(double h, double[] proches) {
        boolean deNiveau = Math.abs(h - proches[0]) < DE_NIVEAU
            && Math.abs(h - proches[1]) < DE_NIVEAU;
        return !deNiveau && h > proches[0] - SEPARATION && h < proches[1] + SEPARATION;
    }

    /**
     * Finds the platform overhead (above b for a rising path, else above a); with none, the path
     * passes. Each vertex under it must stay SOUS_LE_NUAGE below its draped underside. chemin.a
     * must be a PalierDeNuage.
     */
    private boolean sousLeNuage(BrasDeNuage chemin) {
        int rang = ((PalierDeNuage) chemin.a).rang;
        boolean monte = chemin.b instanceof PalierDeNuage b && b.rang > rang;
        int plafondRang = monte ? ((PalierDeNuage) chemin.b).rang + 1 : rang + 1;
        if (plafondRang >= PALIERS) return true;
        PalierDeNuage plafond = paliers[plafondRang];

        for (int s = 0; s < chemin.sommets(); s++) {
            double px = chemin.sommetX(s), pz = chemin.sommetZ(s);
            if (!plafond.touche(px, pz, chemin.bande())) continue;
            int naturel = Mth.floor(plafond.fondAuPire(px, pz, 0.0));
            int fond = nappe(naturel, solSousNuage(px, pz, naturel), px, pz, plafond.rang);
            if (chemin.hauteurAuSommet(s) > fond - SOUS_LE_NUAGE) return false;
        }
        return true;
    }

    /**
     * Ground under the platform at fond, or Integer.MIN_VALUE when none lies below it.
     */
    private int solSousNuage(double px, double pz, int fond) {
        double h = dessus(px, pz);
        return h == Double.NEGATIVE_INFINITY || h >= fond ? Integer.MIN_VALUE : Mth.floor(h);
    }

    /**
     * Hollow spiral from tier t to t + 1: in from tier t's outer land edge to rDedans, round an
     * arc at rDedans, then out to tier t + 1's edge. Only the arc has climb weight 1. Example:
     * rise 60 at slope 0.22 needs 272.7 of run; with rDedans 300, virage 0.914, the arc spans
     * about 0.99 rad.
     */
    private @Nullable BrasDeNuage galerie(int t, double angle) {
        PalierDeNuage a = paliers[t], b = paliers[t + 1];
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        double rMer = rayonOuvert(t, angle);
        rivages(Math.cos(angle), Math.sin(angle), Double.NaN, rho, large);
        double rDedans = Math.max(rho[t + 1] - large[t + 1] - 45.0, 90.0);
        double virage = Mth.clamp((rDedans - DEMI_LARGEUR_DE_GALERIE * 1.1
            - 6.0) / rDedans, 0.2, 1.0);
        double tour = Mth.clamp(((b.surface - a.surface) / PENTE_DES_GALERIES)
            / (rDedans * virage), 0.4, 5.8);
        double fin = angle + tour;
        rivages(Math.cos(fin), Math.sin(fin), Double.NaN, rho, large);
        double rSortie = rayonOuvert(t + 1, fin);

        List<double[]> points = new ArrayList<>();
        for (double r = rMer; r > rDedans; r -= 1.0)
            points.add(new double[]{x + Math.cos(angle) * r, z + Math.sin(angle) * r, 0.0});
        int pas = Math.max(8, Mth.ceil(tour * rDedans));
        for (int k = 0; k <= pas; k++) {
            double sur = angle + tour * k / pas;
            points.add(new double[]{x + Math.cos(sur) * rDedans, z + Math.sin(sur) * rDedans, 1.0});
        }
        for (double r = rDedans + 1.0; r <= rSortie; r += 1.0)
            points.add(new double[]{x + Math.cos(fin) * r, z + Math.sin(fin) * r, 0.0});

        adoucir(points, 28);
        return suivre(a, b, points, DEMI_LARGEUR_DE_GALERIE, EPAISSEUR_DE_GALERIE);
    }

    /**
     * Straight line across tier t offset sideways by decalage, from one far land edge to the
     * other, with a 45-block wave of wavelength 900 tapered to zero at both ends. Null when either
     * side finds no land.
     */
    private @Nullable BrasDeNuage traversee(int t, double angle, double decalage) {
        double ux = Math.cos(angle), uz = Math.sin(angle);
        double ox = x - uz * decalage, oz = z + ux * decalage;
        double avant = bout(t, ox, oz, -ux, -uz);
        double apres = bout(t, ox, oz, ux, uz);
        if (Double.isNaN(avant) || Double.isNaN(apres)) return null;

        double longueur = avant + apres;
        double phase = hasard(50 + t, 1) * TAU;
        List<double[]> points = new ArrayList<>();
        int pas = Mth.ceil(longueur);
        for (int k = 0; k <= pas; k++) {
            double s = longueur * k / pas;
            double onde = 45.0 * Math.sin(TAU * s / 900.0 + phase) * Math.sin(Math.PI * s / longueur);
            double along = s - avant;
            points.add(new double[]{ox + ux * along - uz * onde, oz + uz * along + ux * onde, 0.0});
        }
        return suivre(paliers[t], paliers[t], points, DEMI_LARGEUR_DE_GALERIE, EPAISSEUR_DE_GALERIE);
    }

    /**
     * Scans outward from up to 160 inside the shore in 2-block steps and returns the last land
     * radius before the first gap, capped by the shore plus shelf and the platform edge; rho - 8
     * when no land is seen.
     */
    private double rayonOuvert(int etage, double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        rivages(cos, sin, Double.NaN, rho, large);
        double limite = Math.min(rho[etage] + PIED + 2.0,
            bordSur(etage, cos, sin) - DEGAGEMENT);
        double dernier = rho[etage] - 8.0;
        boolean vu = false;
        for (double r = Math.max(30.0, rho[etage] - 160.0); r <= limite; r += 2.0) {
            double h = dessus(x + cos * r, z + sin * r);
            if (h != Double.NEGATIVE_INFINITY) {
                dernier = r;
                vu = true;
            } else if (vu) {
                break;
            }
        }
        return Math.min(dernier, limite);
    }

    /**
     * Walks from the origin in 2-block steps until the platform edge and returns the distance of
     * the last land before the first gap, or NaN if no land was seen.
     */
    private double bout(int t, double ox, double oz, double ux, double uz) {
        double dernier = Double.NaN;
        boolean vu = false;
        for (double s = 0.0; s < 3_000.0; s += 2.0) {
            double px = ox + ux * s, pz = oz + uz * s;
            double r = Math.hypot(px - x, pz - z);
            double a = Math.atan2(pz - z, px - x);
            if (r > bordSur(t, Math.cos(a), Math.sin(a)) - DEGAGEMENT) break;
            if (dessus(px, pz) != Double.NEGATIVE_INFINITY) {
                dernier = s;
                vu = true;
            } else if (vu) {
                return dernier;
            }
        }
        return dernier;
    }

    /**
     * Trunk from out at sea (shore + 280, within 50 of the edge) in to 15% across the terrace,
     * bowed by up to 0.05 rad; empty when shorter than 30 blocks.
     */
    private List<double[]> approche(int t, double angle) {
        List<double[]> points = new ArrayList<>();
        double rive = rayonReel(t, angle, 0.0, 0.0);
        double bord = bordSur(t, Math.cos(angle), Math.sin(angle)) - 50.0;
        double r0 = Math.min(rive + 280.0, bord);
        double r1 = rayonReel(t, angle, 0.15, 0.0);
        if (r0 < r1 + 30.0) return points;
        int n = Mth.ceil(r0 - r1);
        for (int k = 0; k <= n; k++) {
            double u = (double) k / n;
            double a = angle + 0.05 * Math.sin(Math.PI * u);
            points.add(new double[]{x + Math.cos(a) * Mth.lerp(u, r0, r1),
                z + Math.sin(a) * Mth.lerp(u, r0, r1), 0.0});
        }
        return points;
    }

    /**
     * Comes in along the trunk, arcs 1.35 rad round the terrace at a quarter of its width, then
     * runs out to sea, then is smoothed, lifted clear of ground, waved and given varying widths.
     * Both ends belong to tier t.
     */
    private @Nullable BrasDeNuage traverseeAerienne(int t, double angle, List<double[]> tronc) {
        if (tronc.size() < 4) return null;
        double ouverture = 1.35;
        double fin = angle + ouverture;
        List<double[]> points = new ArrayList<>(tronc);

        int pas = Math.max(16, Mth.ceil(ouverture
            * rayonReel(t, angle + ouverture / 2.0, 0.25, 0.0)));
        double rDepart = Math.hypot(tronc.get(tronc.size() - 1)[0] - x,
            tronc.get(tronc.size() - 1)[1] - z);
        for (int k = 1; k <= pas; k++) {
            double u = (double) k / pas;
            double sur = angle + ouverture * u;
            double r = Mth.lerp(u, rDepart, rayonReel(t, fin, 0.25, 0.0));
            points.add(new double[]{x + Math.cos(sur) * r, z + Math.sin(sur) * r, 0.0});
        }

        double rMer = Math.min(rayonReel(t, fin, 0.0, 100.0),
            bordSur(t, Math.cos(fin), Math.sin(fin)) - DEGAGEMENT);
        for (double r = rayonReel(t, fin, 0.25, 0.0); r <= rMer; r += 1.0) {
            points.add(new double[]{x + Math.cos(fin) * r, z + Math.sin(fin) * r, 0.0});
        }

        adoucir(points, 18);
        return habiller(onduler(franchir(suivre(paliers[t], paliers[t],
            points, DEMI_LARGEUR_DE_PASSERELLE, EPAISSEUR_DE_PASSERELLE))));
    }

    /**
     * Asks for a rise of 4 to 10 blocks every 42 vertices away from both ends; the wave is dropped
     * when it would be too steep.
     */
    private @Nullable BrasDeNuage onduler(@Nullable BrasDeNuage p) {
        if (p == null) return null;
        int n = p.sommets();
        double[] exigences = new double[n];
        Arrays.fill(exigences, Double.NaN);
        for (int s = n / 8; s < n - n / 8; s += 42) {
            exigences[s] = p.hauteurAuSommet(s) + 7.0 + 3.0 * Math.sin(s * 0.35);
        }
        BrasDeNuage vague = BosseDeBras.selon(p, exigences, true);
        return vague != null && vague.pente() <= PENTE_DES_RAMPES + 0.05 ? vague : p;
    }

    /**
     * Width factor from 0.6 to 1.35, repeating every 2π / 0.11 ≈ 57 vertices, phase from the first
     * vertex's x.
     */
    private static BrasDeNuage habiller(@Nullable BrasDeNuage p) {
        if (p == null) return null;
        int n = p.sommets();
        float[] largeurs = new float[n];
        double phase = p.sommetX(0) * 0.01;
        for (int s = 0; s < n; s++) {
            double u = 0.5 + 0.5 * Math.sin(s * 0.11 + phase);
            largeurs[s] = (float) (0.6 + 0.75 * u);
        }
        return p.avecGabarit(largeurs);
    }

    /**
     * Climb to the next tier that starts at the trunk's sea end and turns the same way as the
     * aerial crossing.
     */
    private @Nullable BrasDeNuage monteeAuMilieu(int t, double angle, List<double[]> tronc) {
        if (tronc.size() < 4) return null;
        return monteeEnMer(paliers[t], paliers[t + 1], angle, 1.0, tronc.get(0),
            DEMI_LARGEUR_DE_PASSERELLE);
    }

    private static final int[] SURVOLS_PAR_ETAGE = {18, 12, 8, 5};
    private static final double AIR_DE_SURVOL = 28.0;
    private static final double COUPE_DE_RIVIERE = 34.0;
    private static final double DEMI_LARGEUR_DE_SURVOL = 7.0;

    /**
     * Places up to SURVOLS_PAR_ETAGE[t] overflights on tier t within four times as many headings,
     * 0.47 rad apart. Every third heading also tries a wider, deeper branch, and every fourth a
     * small climb to the next tier. Depth into the terrace cycles through 0.42, 0.64, 0.86 and
     * 1.08 of its width.
     */
    private void poserLesSurvols(int t) {
        int voulu = SURVOLS_PAR_ETAGE[t];
        int poses = 0;
        for (int n = 0; n < voulu * 4 && poses < voulu; n++) {
            double angle = cap + t * 0.41 + n * 0.47;
            boolean fourche = n % 3 == 0;
            double large = largeurDeTerrasse(t, angle);
            double enfoncement = large * (0.42 + 0.22 * (n % 4));
            BrasDeNuage chemin = survol(t, angle, fourche ? 0.7 : 1.1, enfoncement);
            if (chemin != null && accepter(chemin, false) != null) {
                passerelles++;
                poses++;
            }
            if (fourche && poses < voulu) {
                BrasDeNuage branche = survol(t, angle, 1.35, enfoncement + large * 0.24);
                if (branche != null && accepter(branche, false) != null) {
                    passerelles++;
                    poses++;
                }
            }
            if (t < PALIERS - 1 && n % 4 == 0 && poses < voulu) {
                BrasDeNuage montee = petitQuiMonte(t, angle + 0.30);
                if (montee != null && accepter(montee, false) != null) montees++;
            }
        }
    }

    /**
     * Arc starting up to 220 beyond the mean shore, dipping to rMilieu over the middle 56% of its
     * sweep and going back out. It is raised to stay AIR_DE_SURVOL above ground, or 18 over its
     * base, through its middle 60%. The raised form is preferred; either form must stay gentle and
     * cut no more than COUPE_DE_RIVIERE into ground.
     */
    private @Nullable BrasDeNuage survol(int t, double angle, double ouverture, double enfoncement) {
        PalierDeNuage p = paliers[t];
        double fin = angle + ouverture;
        double rDepart = Math.min(rivageMoyen(t, angle) + 220.0,
            bordSur(t, Math.cos(angle), Math.sin(angle)) - 30.0);
        double rArrivee = Math.min(rivageMoyen(t, fin) + 220.0,
            bordSur(t, Math.cos(fin), Math.sin(fin)) - 30.0);
        double rMilieu = rivageMoyen(t, angle + ouverture / 2.0) - enfoncement;
        if (rDepart < rivageMoyen(t, angle) + 80.0
            || rArrivee < rivageMoyen(t, fin) + 80.0
            || rMilieu < 60.0) return null;

        List<double[]> points = new ArrayList<>();
        int pas = Math.max(12, Mth.ceil(ouverture * rivageMoyen(t, angle)));
        for (int k = 0; k <= pas; k++) {
            double u = (double) k / pas;
            double sur = Mth.lerp(u, angle, fin);
            double r = u < 0.22 ? Mth.lerp(u / 0.22, rDepart, rMilieu)
                : u > 0.78 ? Mth.lerp((u - 0.78) / 0.22, rMilieu, rArrivee) : rMilieu;
            points.add(new double[]{x + Math.cos(sur) * r, z + Math.sin(sur) * r, 0.0});
        }

        BrasDeNuage plat = suivre(p, p, points,
            DEMI_LARGEUR_DE_SURVOL, 6);
        int n = plat.sommets();
        double[] exigences = new double[n];
        Arrays.fill(exigences, Double.NaN);
        for (int s = n / 5; s < n - n / 5; s += 3) {
            double sol = dessus(plat.sommetX(s), plat.sommetZ(s));
            double voulu = plat.hauteurDeBase(s) + 18.0;
            if (sol != Double.NEGATIVE_INFINITY) voulu = Math.max(voulu, sol + AIR_DE_SURVOL);
            exigences[s] = voulu;
        }
        BrasDeNuage releve = BosseDeBras.selon(plat, exigences, true);
        if (releve != null && releve.pente() <= PENTE_DES_RAMPES + 0.05
            && creusement(releve) <= COUPE_DE_RIVIERE) return habiller(releve);
        if (plat.pente() <= PENTE_DES_RAMPES + 0.05 && creusement(plat) <= COUPE_DE_RIVIERE)
            return habiller(plat);
        return null;
    }

    private @Nullable BrasDeNuage petitQuiMonte(int t, double angle) {
        return monteeEnMer(
            paliers[t], paliers[t + 1], angle, 1.0, null, DEMI_LARGEUR_DE_SURVOL);
    }

    /**
     * Deepest amount by which ground rises above the path, sampled every third vertex; 0 when
     * clear.
     */
    private double creusement(BrasDeNuage p) {
        double pire = 0.0;
        for (int s = 0; s < p.sommets(); s += 3) {
            double sol = dessus(p.sommetX(s), p.sommetZ(s));
            if (sol != Double.NEGATIVE_INFINITY) pire = Math.max(pire, sol - p.hauteurAuSommet(s));
        }
        return pire;
    }

    private @Nullable BrasDeNuage monteeDeCote(int t, double angle) {
        return monteeEnMer(paliers[t], paliers[t + 1], angle, -1.0, null, DEMI_LARGEUR_DE_PASSERELLE);
    }

    /**
     * Climb from tier a to b: an arc at sea radius rMer (flat for its first 8%), a 0.35 rad arc on
     * land at rTerre, then a radial run toward 100 beyond b's shore. The arc angle is the rise
     * less RESERVE_DE_MONTEE over 0.16 × rMer, within 0.45 to 2.6. Example: rise 70, rMer 800
     * gives 0.3125, raised to 0.45.
     */
    private @Nullable BrasDeNuage monteeEnMer(PalierDeNuage a, PalierDeNuage b, double angle,
                                               double sens, @Nullable double[] depart,
                                               double demiLargeur) {
        int t = a.rang;
        double denivele = b.surface - a.surface;
        if (denivele <= DEGAGEMENT) return null;
        double rMer = Math.min(rivageMoyen(t, angle) + 180.0,
            bordSur(t, Math.cos(angle), Math.sin(angle)) - DEGAGEMENT);
        double rTerre = rivageMoyen(t, angle) - 30.0;
        if (rMer < rivageMoyen(t, angle) + DEGAGEMENT || rTerre < 80.0) return null;

        double reste = denivele - RESERVE_DE_MONTEE;
        double tour = Mth.clamp(reste / (0.16 * rMer), 0.45, 2.6);
        double fin = angle + sens * tour;

        List<double[]> points = new ArrayList<>();
        if (depart != null) points.add(new double[]{depart[0], depart[1], 0.0});
        int montee = Math.max(12, Mth.ceil(tour * rMer));
        for (int k = depart == null ? 0 : 1; k <= montee; k++) {
            double u = (double) k / montee;
            double sur = angle + sens * tour * u;
            points.add(new double[]{x + Math.cos(sur) * rMer, z + Math.sin(sur) * rMer,
                u < 0.08 ? 0.0 : 1.0});
        }
        double arc = 0.35;
        int pasArc = Math.max(8, Mth.ceil(arc * rTerre));
        for (int k = 1; k <= pasArc; k++) {
            double sur = fin + sens * arc * k / pasArc;
            points.add(new double[]{x + Math.cos(sur) * rTerre, z + Math.sin(sur) * rTerre, 1.0});
        }
        fin += sens * arc;
        double rSortie = Math.min(rivageMoyen(t + 1, fin) + 100.0,
            bordSur(t + 1, Math.cos(fin), Math.sin(fin)) - DEGAGEMENT);
        // Always 188 steps for the final radial run.
        int rampe = Math.max(16, Mth.ceil(187.5));
        for (int k = 1; k <= rampe; k++) {
            double u = (double) k / rampe;
            points.add(new double[]{x + Math.cos(fin) * Mth.lerp(u, rTerre, rSortie),
                z + Math.sin(fin) * Mth.lerp(u, rTerre, rSortie), 1.0});
        }
        if (points.size() < 8) return null;

        adoucir(points, 12);
        BrasDeNuage releve = franchir(suivre(a, b, points, demiLargeur, EPAISSEUR_DE_GALERIE));
        return releve != null && releve.pente() <= PENTE_DES_RAMPES + 0.05
            ? habiller(releve) : null;
    }

    /**
     * Noisy terrace width of tier t in that direction, at least 40.
     */
    private double largeurDeTerrasse(int t, double angle) {
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        rivages(Math.cos(angle), Math.sin(angle), Double.NaN, rho, large);
        return Math.max(40.0, large[t]);
    }

    /**
     * Radius part of the way inward across tier t's terrace, pushed out by auDela.
     */
    private double rayonReel(int t, double angle, double part, double auDela) {
        double[] rho = new double[PALIERS];
        double[] large = new double[PALIERS];
        rivages(Math.cos(angle), Math.sin(angle), Double.NaN, rho, large);
        return rho[t] - part * large[t] + auDela;
    }

    /**
     * Arc at the islet's distance from the centre, reaching (extent + 240) blocks along the arc on
     * each side, with a 22-block wobble that is zero at both ends. Both ends must be in open sea,
     * and the middle is lifted over the islet. Example: extent 65 at distance 900 gives ±0.339
     * rad.
     */
    private @Nullable BrasDeNuage passerelleDIlot(Ilot ilot) {
        double rayon = Math.hypot(ilot.x() - x, ilot.z() - z);
        double milieu = Math.atan2(ilot.z() - z, ilot.x() - x);
        double demi = (ilot.etendue() + 240.0) / rayon;
        if (!dansLaMer(ilot.rang(), x + Math.cos(milieu - demi) * rayon,
            z + Math.sin(milieu - demi) * rayon)
            || !dansLaMer(ilot.rang(), x + Math.cos(milieu + demi) * rayon,
            z + Math.sin(milieu + demi) * rayon)) return null;
        double phase = hasard(60 + ilots.indexOf(ilot), 1) * TAU;
        List<double[]> points = new ArrayList<>();
        int pas = Mth.ceil(2.0 * demi * rayon);
        for (int k = 0; k <= pas; k++) {
            double u = (double) k / pas;
            double sur = milieu - demi + 2.0 * demi * u;
            double r = rayon + 22.0 * Math.sin(Math.PI * u) * Math.sin(TAU * u + phase);
            points.add(new double[]{x + Math.cos(sur) * r, z + Math.sin(sur) * r, 0.0});
        }
        PalierDeNuage p = paliers[ilot.rang()];
        return franchir(suivre(p, p, points,
            DEMI_LARGEUR_DE_PASSERELLE, EPAISSEUR_DE_PASSERELLE));
    }

    /**
     * Needs the point inside 95% of the platform edge less 50, with no land there or at eight
     * points DEGAGEMENT around it.
     */
    private boolean dansLaMer(int k, double px, double pz) {
        PalierDeNuage p = paliers[k];
        double dx = px - p.x, dz = pz - p.z;
        double d = Math.hypot(dx, dz);
        if (d < 1e-6 || d > p.bord(dx / d, dz / d) * 0.95 - 50.0) return false;
        for (int a = 0; a < 8; a++) {
            double sur = a * Math.PI / 4.0;
            if (dessus(px + Math.cos(sur) * DEGAGEMENT, pz + Math.sin(sur) * DEGAGEMENT)
                != Double.NEGATIVE_INFINITY) return false;
        }
        return dessus(px, pz) == Double.NEGATIVE_INFINITY;
    }

    private @Nullable BrasDeNuage franchir(BrasDeNuage p) {
        return franchir(p, SOUS_LA_PASSERELLE);
    }

    /**
     * At each vertex, samples ground at five offsets across the band along the local normal; where
     * ground tops the base by over 1, it asks for ground + 1 + air + thickness, and
     * BosseDeBras.selon raises the path to meet it.
     */
    private BrasDeNuage franchir(BrasDeNuage p, double air) {
        int n = p.sommets();
        double[] exigences = new double[n];
        for (int s = 0; s < n; s++) {
            int avant = Math.max(0, s - 1), apres = Math.min(n - 1, s + 1);
            double tx = p.sommetX(apres) - p.sommetX(avant);
            double tz = p.sommetZ(apres) - p.sommetZ(avant);
            double l = Math.max(1e-6, Math.hypot(tx, tz));
            double nx = -tz / l, nz = tx / l;
            double haut = Double.NEGATIVE_INFINITY;
            for (int k = -2; k <= 2; k++) {
                double d = k * p.bande() / 2.0;
                haut = Math.max(haut, dessus(p.sommetX(s) + nx * d, p.sommetZ(s) + nz * d));
            }
            exigences[s] = haut <= p.hauteurDeBase(s) + 1.0
                ? Double.NaN : haut + 1.0 + air + p.epaisseur;
        }
        return BosseDeBras.selon(p, exigences, true);
    }

    /**
     * Two passes of a moving average whose half-width shrinks near the ends, so the first and last
     * points never move; at index 10 with demi 28 it averages 21 points.
     */
    private static void adoucir(List<double[]> points, int demi) {
        int n = points.size();
        for (int passe = 0; passe < 2; passe++) {
            double[] xs = new double[n], zs = new double[n];
            for (int k = 0; k < n; k++) {
                int w = Math.min(demi, Math.min(k, n - 1 - k));
                double sx = 0.0, sz = 0.0;
                for (int j = k - w; j <= k + w; j++) {
                    sx += points.get(j)[0];
                    sz += points.get(j)[1];
                }
                xs[k] = sx / (2 * w + 1);
                zs[k] = sz / (2 * w + 1);
            }
            for (int k = 0; k < n; k++) {
                points.get(k)[0] = xs[k];
                points.get(k)[1] = zs[k];
            }
        }
    }

    /**
     * Resamples at PAS spacing into coordinates relative to a's centre. poids accumulates step
     * length × turn factor × climb factor, so climbing favours straight weighted stretches: radius
     * 100 with ecart 41.2 gives 0.588. Needs at least two points.
     */
    private static BrasDeNuage suivre(PalierDeNuage a, PalierDeNuage b, List<double[]> points,
                                       double demiLargeur, int epaisseur) {
        int fin = points.size() - 1;
        double[] cumul = new double[fin + 1];
        for (int k = 1; k <= fin; k++)
            cumul[k] = cumul[k - 1] + Math.hypot(points.get(k)[0] - points.get(k - 1)[0],
                points.get(k)[1] - points.get(k - 1)[1]);
        double longueur = cumul[fin];

        int n = Math.max(3, Mth.ceil(longueur / PAS) + 1);
        float[] xs = new float[n], zs = new float[n];
        double[] facteurs = new double[n];
        int k = 0;
        for (int v = 0; v < n; v++) {
            double voulu = longueur * v / (n - 1);
            while (k < fin - 1 && cumul[k + 1] < voulu) k++;
            double pas = cumul[k + 1] - cumul[k];
            double part = pas > 1e-9 ? Mth.clamp((voulu - cumul[k]) / pas, 0.0, 1.0) : 0.0;
            double[] p0 = points.get(k), p1 = points.get(k + 1);
            xs[v] = (float) (p0[0] + (p1[0] - p0[0]) * part - a.x);
            zs[v] = (float) (p0[1] + (p1[1] - p0[1]) * part - a.z);
            facteurs[v] = part < 0.5 ? p0[2] : p1[2];
        }

        double ecart = demiLargeur * 1.1 + 6.0;
        double[] rayons = courbures(xs, zs, n);
        float[] poids = new float[n];
        for (int v = 0; v < n - 1; v++) {
            double rayon = Double.POSITIVE_INFINITY;
            for (int w = Math.max(1, v - 2); w <= Math.min(n - 2, v + 3); w++)
                rayon = Math.min(rayon, rayons[w]);
            double virage = rayon == Double.POSITIVE_INFINITY ? 1.0
                : Mth.clamp((rayon - ecart) / rayon, 0.02, 1.0);
            double pas = Math.hypot(xs[v + 1] - xs[v], zs[v + 1] - zs[v]);
            poids[v + 1] = poids[v] + (float) (pas * virage
                * Math.min(facteurs[v], facteurs[v + 1]));
        }
        // If the tiers differ but no step carried weight, plain length is used so the rise is
        // still spread out.
        if (a.surface != b.surface && poids[n - 1] <= 0.0F) {
            for (int v = 1; v < n; v++)
                poids[v] = poids[v - 1] + (float) Math.hypot(xs[v] - xs[v - 1], zs[v] - zs[v - 1]);
        }
        return new BrasDeNuage(a, b, demiLargeur, epaisseur, BrasDeNuage.Forme.SERPENTIN,
            0, xs, zs, poids, n);
    }

    /**
     * For paths rising into this platform from below, clears air under its underside where the
     * path arrives: an arch 25 (or 14 for narrow paths) above the deck, capped at the platform
     * surface. Example: deck 290, axis, fond 305 gives 305..315.
     */
    void ouvrirLeChenal(double px, double pz, PalierDeNuage nuage, int fond, Colonne c) {
        for (BrasDeNuage chemin : bras) {
            if (chemin.b != nuage || chemin.a.surface >= nuage.surface) continue;
            if (chemin.demiLargeur < DEMI_LARGEUR_DE_SURVOL || creuse(chemin)) continue;
            int air = chemin.demiLargeur >= DEMI_LARGEUR_DE_PASSERELLE
                ? AIR_DU_CHENAL : AIR_DU_PETIT_CHENAL;
            double largeur = chemin.demiLargeur * 1.1;
            if (!chemin.touche(px - largeur, pz - largeur, px + largeur, pz + largeur)) continue;
            int[] segments = chemin.segmentsDans(px - largeur, pz - largeur,
                px + largeur, pz + largeur);
            if (segments.length == 0) continue;
            double hauteur = chemin.hauteurPres(px, pz, segments, largeur);
            if (Double.isNaN(hauteur)) continue;
            double distance = chemin.distanceAxe(px, pz, largeur);
            if (distance > largeur) continue;

            int sol = Mth.floor(hauteur);
            if (sol >= nuage.surface) continue;
            double part = distance / largeur;
            double arche = Math.sqrt(Math.max(0.0, 1.0 - part * part));
            int haut = Math.min(nuage.surface, sol + 2 + Mth.floor(air * arche));
            int bas = Math.max(sol + 1, Math.min(fond, haut));
            if (bas <= haut && haut >= fond) c.vide(bas, haut);
        }
    }

    /**
     * Draped underside: ground within PORTEE_DU_DRAPE below pulls it down by up to DRAPE_MAX,
     * never to the ground. Example: fond 400, ground 380: ecart 19, u 0.703, s 0.788, mid noise:
     * sag 7, result 393.
     */
    int nappe(int fond, int sol, double px, double pz, int rang) {
        if (sol == Integer.MIN_VALUE || sol >= fond) return fond;
        int ecart = fond - sol - 1;
        if (ecart >= PORTEE_DU_DRAPE) return fond;
        double u = 1.0 - ecart / (double) PORTEE_DU_DRAPE;
        double s = u * u * (3.0 - 2.0 * u);
        double langue = 0.5 + 0.5 * bruit(px, pz, 48.0, 2_400.0 + 10.0 * rang);
        double levre = bruit(px, pz, 24.0, 2_410.0 + 10.0 * rang);
        int sag = Mth.clamp(Mth.floor(12.0 * s * (0.6 + 0.4 * langue)
            + 2.0 * levre * s), 0, DRAPE_MAX);
        return Math.max(sol + 1, fond - sag);
    }

    /**
     * True when land spans or any platform slab other than exclu (from its draped underside to its
     * surface) overlaps [bas, haut].
     */
    boolean occupe(double px, double pz, int exclu, double bas, double haut) {
        Colonne c = new Colonne();
        colonne(px, pz, c);
        for (int k = 0; k < c.nombre; k++) {
            if (c.haut[k] >= bas && c.bas[k] <= haut) return true;
        }
        for (PalierDeNuage p : paliers) {
            if (p.rang == exclu || !p.touche(px, pz, 2.0)) continue;
            int naturel = Mth.floor(p.fondAuPire(px, pz, 0.0));
            int fond = nappe(naturel, c.solSous(naturel), px, pz, p.rang);
            if (p.surface >= bas && fond <= haut) return true;
        }
        return false;
    }

    /**
     * Highest ground on a 5-block grid within 150 of the centre.
     */
    int sommet() {
        int haut = Integer.MIN_VALUE;
        for (int dx = -150; dx <= 150; dx += 5)
            for (int dz = -150; dz <= 150; dz += 5) haut = Math.max(haut, sol(x + dx, z + dz));
        return haut;
    }

    /**
     * Lowest span bottom on a 6-block grid within 90 of the centre; Integer.MAX_VALUE if none.
     */
    int pointe() {
        Colonne c = new Colonne();
        int bas = Integer.MAX_VALUE;
        for (int dx = -90; dx <= 90; dx += 6)
            for (int dz = -90; dz <= 90; dz += 6) {
                colonne(x + dx, z + dz, c);
                for (int k = 0; k < c.nombre; k++) bas = Math.min(bas, c.bas[k]);
            }
        return bas;
    }

    /**
     * Floored mean of the noise-free shore over 72 directions.
     */
    int rivage(int k) {
        double somme = 0.0;
        for (int a = 0; a < 72; a++) somme += rivageMoyen(k, a * TAU / 72.0);
        return Mth.floor(somme / 72.0);
    }

    @Nullable int[] prairie() {
        return terrasse(3);
    }

    /**
     * Searches 96 headings from the side opposite cap, walking inward from the shore, for a level
     * open column on tier k's terrace: 2 to 12 above its surface, no air intervals, not summit,
     * top face natural. Returns block x, ground height and z, or null.
     */
    @Nullable int[] terrasse(int k) {
        Colonne c = new Colonne();
        for (int essai = 0; essai < 96; essai++) {
            double angle = cap + Math.PI + essai * 0.37;
            double rivage = rayonReel(k, angle, 0.0, 0.0);
            for (double d = rivage - 4.0; d > Math.max(20.0, rivage - 200.0); d -= 3.0) {
                int px = Mth.floor(x + Math.cos(angle) * d), pz = Mth.floor(z + Math.sin(angle) * d);
                colonne(px + 0.5, pz + 0.5, c);
                if (c.terre && c.etage == k && c.terrasse && c.elevation >= 2.0
                    && c.elevation <= 12.0 && c.vides == 0 && c.pays != Pays.SOMMET
                    && auSol(c)) return new int[]{px, c.sol, pz};
            }
        }
        return null;
    }

    private static boolean auSol(Colonne c) {
        for (int k = 0; k < c.nombre; k++) {
            if (c.haut[k] == c.sol && c.dessus[k] == Colonne.SOL) return true;
        }
        return false;
    }

    /**
     * Noise sampled at scale echelle, shifted by decalage to give independent fields, clamped to
     * [-1, 1].
     */
    double bruit(double px, double pz, double echelle, double decalage) {
        return Mth.clamp(bruit.getValue(px / echelle + decalage, pz / echelle - decalage, false), -1.0, 1.0);
    }

    /**
     * Ridged noise in [0, 1], peaking where the noise crosses zero.
     */
    private double crete(double px, double pz, double echelle, double decalage) {
        double n = 1.0 - Math.abs(bruit(px, pz, echelle, decalage));
        return n * n;
    }

    /**
     * Identity up to 24 below the cap, then an exponential approach that never reaches it.
     */
    private static double plafonner(double h, double plafond) {
        double genou = plafond - DRAPE_MAX * 2.0;
        return h <= genou ? h : genou + DRAPE_MAX * 2.0 * (1.0 - Math.exp(-(h - genou) / (DRAPE_MAX * 2.0)));
    }

    /**
     * Smoothstep of t clamped to [0, 1].
     */
    private static double lisser(double t) {
        double u = Mth.clamp(t, 0.0, 1.0);
        return u * u * (3.0 - 2.0 * u);
    }

    // mélange façon splitmix64, valeur uniforme dans [0, 1)
    private double hasard(int k, int rang) {
        // k and rang are spread by separate odd multipliers, so each pair gives its own draw;
        // callers pick different pairs for different choices.
        long n = sel ^ k * -7046029254386353131L ^ rang * -4417276706812531889L;
        n = (n ^ n >>> 30) * -4658895280553007687L;
        n = (n ^ n >>> 27) * -7723592293110705685L;
        n ^= n >>> 31;
        return (n >>> 11) * 0x1.0p-53;
    }

    /**
     * Same draw rescaled to [-1, 1).
     */
    private double jeu(int k, int rang) {
        return hasard(k, rang) * 2.0 - 1.0;
    }

    /**
     * Usable radius from the land centre: 95% of the platform edge less the centre offset.
     */
    private double bordSur(int k, double cos, double sin) {
        return paliers[k].bord(cos, sin) * 0.95 - decalages[k];
    }

    /**
     * Outer radius from the land centre: 105% of the edge plus the offset.
     */
    private double bordDuNuage(int k, double angle) {
        return paliers[k].bord(Math.cos(angle), Math.sin(angle)) * 1.05 + decalages[k];
    }

    /**
     * Point 4 blocks inside 95% of p's edge in the direction of (mx, mz).
     */
    private static double[] bordVers(PalierDeNuage p, double mx, double mz) {
        double dx = mx - p.x, dz = mz - p.z;
        double l = Math.hypot(dx, dz);
        double cx = dx / l, cz = dz / l;
        double r = p.bord(cx, cz) * 0.95 - 4.0;
        return new double[]{p.x + cx * r, p.z + cz * r};
    }

    /**
     * Ramp between tiers: from a's edge to b's edge with the end angle unwrapped to lie ahead,
     * easing out over the first quarter to AU_LARGE beyond both platform edges, holding, then
     * easing back in. Climb weight is 1 near b, 0 near a, 0.3 between them early on, else 1.
     */
    private BrasDeNuage rampe(PalierDeNuage a, PalierDeNuage b, double depart, double arrivee) {
        double[] s = bordVers(a, x + Math.cos(depart) * 8_000.0, z + Math.sin(depart) * 8_000.0);
        double[] e = bordVers(b, x + Math.cos(arrivee) * 8_000.0, z + Math.sin(arrivee) * 8_000.0);
        double rDebut = Math.hypot(s[0] - x, s[1] - z);
        double aDebut = Math.atan2(s[1] - z, s[0] - x);
        double rFin = Math.hypot(e[0] - x, e[1] - z);
        double aFin = Math.atan2(e[1] - z, e[0] - x);
        while (aFin < aDebut) aFin += TAU;

        int guide = Math.min(b.rang, 2);
        double ecart = 41.2;
        int fin = 2_400;
        List<double[]> points = new ArrayList<>(fin + 1);
        for (int k = 0; k <= fin; k++) {
            double t = (double) k / fin;
            double angle = Mth.lerp(t, aDebut, aFin);
            double large = Math.max(bordDuNuage(guide, angle), bordDuNuage(a.rang, angle)) + AU_LARGE;
            double r = t < 0.25 ? Mth.lerp(lisser(t / 0.25), rDebut, large)
                : t > 0.75 ? Mth.lerp(lisser((t - 0.75) / 0.25), large, rFin) : large;
            double px = x + Math.cos(angle) * r, pz = z + Math.sin(angle) * r;
            boolean dansLeHaut = b.touche(px, pz, ecart);
            boolean dansLeBas = a.touche(px, pz, ecart);
            double facteur = dansLeHaut ? 1.0 : dansLeBas ? 0.0 : t < 0.25 ? 0.3 : 1.0;
            points.add(new double[]{px, pz, facteur});
        }
        return suivre(a, b, points, DEMI_LARGEUR_DE_RAMPE, EPAISSEUR_DE_RAMPE);
    }

    /**
     * Circumradius through each vertex and its neighbours, |a||b||c| / (2|a×b|); ends and straight
     * stretches stay infinite.
     */
    private static double[] courbures(float[] xs, float[] zs, int n) {
        double[] rayons = new double[n];
        Arrays.fill(rayons, Double.POSITIVE_INFINITY);
        for (int v = 1; v < n - 1; v++) {
            double ax = xs[v] - xs[v - 1], az = zs[v] - zs[v - 1];
            double bx = xs[v + 1] - xs[v], bz = zs[v + 1] - zs[v];
            double croix = Math.abs(ax * bz - az * bx);
            if (croix < 1e-9) continue;
            double cx = xs[v + 1] - xs[v - 1], cz = zs[v + 1] - zs[v - 1];
            rayons[v] = Math.hypot(ax, az) * Math.hypot(bx, bz) * Math.hypot(cx, cz) / (2.0 * croix);
        }
        return rayons;
    }
}
