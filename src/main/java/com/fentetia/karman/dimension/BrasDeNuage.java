package com.fentetia.karman.dimension;

import java.util.Arrays;

import net.minecraft.util.Mth;

/**
 * Un bras de nuage : une route bien plus longue que large, tirée d'une cellule vers une autre, dont
 * la hauteur passe de la surface de la première à celle de la seconde.
 */
final class BrasDeNuage {
    /** Part de la frange dans l'élargissement du bras par {@link #poser}. */
    static final double FRANGE = 0.1;

    /** Marge ajoutée à la bande, en blocs, pour l'écart à garder dans les virages. */
    static final double MARGE = 6.0;

    /** Nombre de segments par boîte englobante. */
    private static final int GROUPE = 16;

    final CelluleDeNuage a;
    final CelluleDeNuage b;
    final double demiLargeur;
    final int epaisseur;
    final Forme forme;
    /** Nombre de tours de la route. */
    final int tours;

    /** Emprise du bras en coordonnées absolues, marge de posage comprise. */
    final double minX;
    final double minZ;
    final double maxX;
    final double maxZ;

    /** La route : {@link #sommets} sommets, relatifs à la cellule de départ. */
    private final float[] xs;
    private final float[] zs;
    /** Poids cumulé jusqu'à chaque sommet : sert à interpoler la hauteur le long de la route. */
    private final float[] poids;
    private final int sommets;
    private final double poidsTotal;
    /** Emprise de chaque groupe de sommets, relative à la cellule, marge de posage comprise. */
    private final float[] boites;

    /** Bosse ajoutée à la hauteur de chaque sommet (voir {@link #hauteurAuSommet}), {@code null} sans bosses. */
    private final float[] bosses;
    /** Multiplicateur de largeur par sommet, {@code null} pour une largeur constante. */
    private final float[] gabarit;
    /** Pente maximale du ventre de la route. */
    private final double penteMax;

    enum Forme {
        SERPENTIN,
        SPIRALE,
        LACETS
    }

    BrasDeNuage(CelluleDeNuage a, CelluleDeNuage b, double demiLargeur, int epaisseur,
            Forme forme, int tours, float[] xs, float[] zs, float[] poids, int sommets) {
        this(a, b, demiLargeur, epaisseur, forme, tours, xs, zs, poids, sommets, null, null);
    }

    private BrasDeNuage(CelluleDeNuage a, CelluleDeNuage b, double demiLargeur, int epaisseur,
            Forme forme, int tours, float[] xs, float[] zs, float[] poids, int sommets,
            float[] bosses, float[] gabarit) {
        this.a = a;
        this.b = b;
        this.demiLargeur = demiLargeur;
        this.epaisseur = epaisseur;
        this.forme = forme;
        this.tours = tours;
        this.xs = xs;
        this.zs = zs;
        this.poids = poids;
        this.sommets = sommets;
        this.poidsTotal = poids[sommets - 1];
        this.bosses = bosses;
        this.gabarit = gabarit;
        // The margin is bande() + 1, the same value segmentsDans and hauteursAuPoint use, so a
        // segment kept by its own box is never lost to its group's box.
        float marge = (float) (bande() + 1.0);
        // Groups of GROUPE segments each; with at least two vertices there are sommets - 1
        // segments, so 2 vertices give 1 group, 17 give 1, 18 give 2. A route with fewer than two
        // vertices is not handled.
        int groupes = (sommets - 2) / GROUPE + 1;
        boites = new float[groupes * 4];
        float x0 = Float.MAX_VALUE;
        float z0 = Float.MAX_VALUE;
        float x1 = -Float.MAX_VALUE;
        float z1 = -Float.MAX_VALUE;
        for (int g = 0; g < groupes; g++) {
            float gx0 = Float.MAX_VALUE;
            float gz0 = Float.MAX_VALUE;
            float gx1 = -Float.MAX_VALUE;
            float gz1 = -Float.MAX_VALUE;
            // Chaque segment appartient au groupe de son sommet d'avant : le tout forme une
            // partition des segments, donc aucun n'est lu deux fois.
            int fin = Math.min(sommets - 1, (g + 1) * GROUPE);
            // The loop includes vertex fin, the far end of the group's last segment, so the box
            // covers every segment of the group whole.
            for (int s = g * GROUPE; s <= fin; s++) {
                gx0 = Math.min(gx0, xs[s]);
                gz0 = Math.min(gz0, zs[s]);
                gx1 = Math.max(gx1, xs[s]);
                gz1 = Math.max(gz1, zs[s]);
            }
            boites[4 * g] = gx0 - marge;
            boites[4 * g + 1] = gz0 - marge;
            boites[4 * g + 2] = gx1 + marge;
            boites[4 * g + 3] = gz1 + marge;
            x0 = Math.min(x0, boites[4 * g]);
            z0 = Math.min(z0, boites[4 * g + 1]);
            x1 = Math.max(x1, boites[4 * g + 2]);
            z1 = Math.max(z1, boites[4 * g + 3]);
        }
        // The boxes stay relative to cell a; the stored footprint is absolute so that touche
        // compares directly with world coordinates.
        this.minX = a.x + x0;
        this.minZ = a.z + z0;
        this.maxX = a.x + x1;
        this.maxZ = a.z + z1;

        // The base slope spreads the height gap over the total weight: 20 blocks over a weight of
        // 400 give 0.05. With zero weight the route is flat at a's surface.
        double pente = poidsTotal <= 0 ? 0 : Math.abs(b.surface - a.surface) / poidsTotal;
        if (bosses != null) {
            // Les bosses peuvent raidir la pente entre deux sommets.
            double[] lambda = longueursPonderees();
            // Each step compares the height change with the weighted length, which is shorter in
            // tight turns, so a bend steepens the slope found.
            for (int s = 0; s < sommets - 1; s++) {
                double dl = lambda[s + 1] - lambda[s];
                if (dl > 1e-6) {
                    pente = Math.max(pente, Math.abs(hauteurAuSommet(s + 1) - hauteurAuSommet(s)) / dl);
                }
            }
        }
        this.penteMax = pente;
    }

    /** Même route, avec des bosses à chaque sommet. */
    BrasDeNuage avecBosses(float[] nouvelles) {
        return new BrasDeNuage(a, b, demiLargeur, epaisseur, forme, tours, xs, zs, poids,
                sommets, nouvelles, gabarit);
    }

    /** Même route, avec un multiplicateur de largeur par sommet. */
    BrasDeNuage avecGabarit(float[] largeurs) {
        return new BrasDeNuage(a, b, demiLargeur, epaisseur, forme, tours, xs, zs, poids,
                sommets, bosses, largeurs);
    }

    boolean bossu() {
        return bosses != null;
    }

    /** Bosse d'un sommet, en blocs de hauteur ; 0 sans bosses. */
    double bosse(int s) {
        return bosses == null ? 0 : bosses[s];
    }

    /** Demi-largeur maximale de la bande, gabarit compris, avec 10 % de marge. */
    double bande() {
        double plus = 1.0;
        if (gabarit != null) {
            for (float g : gabarit) {
                plus = Math.max(plus, g);
            }
        }
        // The largest multiplier is never below 1, so a template can widen the band but never
        // narrow it: a half-width of 5 with a peak of 1.4 gives 5 × 1.4 × 1.1 = 7.7.
        return demiLargeur * plus * 1.1;
    }

    /** Facteur de largeur entre deux sommets. */
    private double gabaritEntre(int s, double t) {
        if (gabarit == null) {
            return 1.0;
        }
        // The index s + 1 is clamped so that s = sommets - 1 reads its own value instead of going
        // past the end.
        return gabarit[s] + t * (gabarit[Math.min(sommets - 1, s + 1)] - gabarit[s]);
    }

    /** Pente maximale du ventre, en blocs verticaux par bloc de route. */
    double pente() {
        return penteMax;
    }

    /** Longueur cumulée jusqu'à chaque sommet, raccourcie dans les virages serrés. */
    double[] longueursPonderees() {
        // Écart à garder entre l'axe et le centre d'un virage.
        double ecart = bande() + BrasDeNuage.MARGE;
        double[] rayons = new double[sommets];
        Arrays.fill(rayons, Double.POSITIVE_INFINITY);
        // Le cercle passant par trois sommets : son rayon, du produit des trois côtés sur la double
        // aire du triangle. Trois sommets alignés (aire nulle) gardent un rayon infini.
        for (int v = 1; v < sommets - 1; v++) {
            double ax = xs[v] - xs[v - 1];
            double az = zs[v] - zs[v - 1];
            double bx = xs[v + 1] - xs[v];
            double bz = zs[v + 1] - zs[v];
            double croix = Math.abs(ax * bz - az * bx);
            if (croix < 1e-9) {
                continue;
            }
            double cx = xs[v + 1] - xs[v - 1];
            double cz = zs[v + 1] - zs[v - 1];
            rayons[v] = Math.hypot(ax, az) * Math.hypot(bx, bz) * Math.hypot(cx, cz) / (2 * croix);
        }
        double[] lambda = new double[sommets];
        for (int s = 0; s < sommets - 1; s++) {
            // Le plus petit rayon parmi les sommets voisins du segment (de s - 2 à s + 3).
            double rayon = Double.POSITIVE_INFINITY;
            // The window runs from s - 2 to s + 3 and is clamped to the interior vertices
            // 1..sommets-2, the only ones with a radius.
            for (int v = Math.max(1, s - 2); v <= Math.min(sommets - 2, s + 3); v++) {
                rayon = Math.min(rayon, rayons[v]);
            }
            // The factor (r - ecart) / r shrinks the length near a turn: with a radius of 30 and
            // an ecart of 10 it is 2/3. It never falls below 0.02, so lambda stays strictly
            // increasing on segments of nonzero length.
            double virage = rayon == Double.POSITIVE_INFINITY ? 1.0 : Mth.clamp((rayon - ecart) / rayon, 0.02, 1.0);
            lambda[s + 1] = lambda[s] + Math.hypot(xs[s + 1] - xs[s], zs[s + 1] - zs[s]) * virage;
        }
        return lambda;
    }

    int sommets() {
        return sommets;
    }

    double sommetX(int s) {
        return a.x + xs[s];
    }

    double sommetZ(int s) {
        return a.z + zs[s];
    }

    /** Hauteur du ventre au droit d'un sommet, bosse comprise. */
    double hauteurAuSommet(int s) {
        return hauteur(poids[s]) + bosse(s);
    }

    /** Hauteur de la route au droit d'un sommet, bosse écartée. */
    double hauteurDeBase(int s) {
        return hauteur(poids[s]);
    }

    /** Hauteur d'un point de la route : interpolée selon le poids cumulé. */
    private double hauteur(double poidsCumule) {
        if (poidsTotal <= 0) {
            return a.surface;
        }
        return a.surface + (b.surface - a.surface) * (poidsCumule / poidsTotal);
    }

    boolean touche(double x0, double z0, double x1, double z1) {
        return maxX >= x0 && minX <= x1 && maxZ >= z0 && minZ <= z1;
    }

    /**
     * Les segments dont la boîte, marge comprise, rencontre le rectangle donné en coordonnées
     * absolues ; index croissants.
     */
    int[] segmentsDans(double x0, double z0, double x1, double z1) {
        double rx0 = x0 - a.x;
        double rz0 = z0 - a.z;
        double rx1 = x1 - a.x;
        double rz1 = z1 - a.z;
        float marge = (float) (bande() + 1.0);
        int[] trouves = new int[8];
        int nombre = 0;
        // Segment indices come out in increasing order because the groups and their segments are
        // walked in order. poser and passages rely on this to recognise consecutive runs.
        for (int g = 0; 4 * g < boites.length; g++) {
            if (boites[4 * g + 2] < rx0 || boites[4 * g] > rx1 || boites[4 * g + 3] < rz0
                    || boites[4 * g + 1] > rz1) {
                continue;
            }
            int fin = Math.min(sommets - 1, (g + 1) * GROUPE);
            // Here the bound is strict (s < fin), unlike in the constructor: segment s joins
            // vertices s and s+1, so each segment belongs to exactly one group.
            for (int s = g * GROUPE; s < fin; s++) {
                float sx0 = Math.min(xs[s], xs[s + 1]) - marge;
                float sx1 = Math.max(xs[s], xs[s + 1]) + marge;
                float sz0 = Math.min(zs[s], zs[s + 1]) - marge;
                float sz1 = Math.max(zs[s], zs[s + 1]) + marge;
                if (sx1 < rx0 || sx0 > rx1 || sz1 < rz0 || sz0 > rz1) {
                    continue;
                }
                if (nombre == trouves.length) {
                    // The array starts with room for 8 and doubles when full, so 8 becomes 16,
                    // then 32.
                    trouves = Arrays.copyOf(trouves, nombre * 2);
                }
                trouves[nombre++] = s;
            }
        }
        return Arrays.copyOf(trouves, nombre);
    }

    /**
     * Les hauteurs du ventre au droit d'un point : la plus basse et la plus haute par lesquelles passe
     * la route à moins de {@code portee}. Faux si elle n'y passe pas.
     */
    boolean hauteursAuPoint(double px, double pz, double portee, double[] sortie) {
        if (!touche(px - portee, pz - portee, px + portee, pz + portee)) {
            return false;
        }
        double rx = px - a.x;
        double rz = pz - a.z;
        double rx0 = rx - portee;
        double rx1 = rx + portee;
        double rz0 = rz - portee;
        double rz1 = rz + portee;
        double portee2 = portee * portee;
        boolean trouve = false;
        double bas = Double.MAX_VALUE;
        double haut = -Double.MAX_VALUE;
        float marge = (float) (bande() + 1.0);
        for (int g = 0; 4 * g < boites.length; g++) {
            if (boites[4 * g + 2] < rx0 || boites[4 * g] > rx1 || boites[4 * g + 3] < rz0
                    || boites[4 * g + 1] > rz1) {
                continue;
            }
            int fin = Math.min(sommets - 1, (g + 1) * GROUPE);
            for (int s = g * GROUPE; s < fin; s++) {
                float sx0 = Math.min(xs[s], xs[s + 1]) - marge;
                float sx1 = Math.max(xs[s], xs[s + 1]) + marge;
                float sz0 = Math.min(zs[s], zs[s + 1]) - marge;
                float sz1 = Math.max(zs[s], zs[s + 1]) + marge;
                if (sx1 < rx0 || sx0 > rx1 || sz1 < rz0 || sz0 > rz1) {
                    continue;
                }
                double ax = xs[s];
                double az = zs[s];
                double dx = xs[s + 1] - ax;
                double dz = zs[s + 1] - az;
                double l2 = dx * dx + dz * dz;
                // t is the projection of the point onto the segment, clamped to [0, 1]. A segment
                // of near-zero length is treated as its first vertex.
                double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
                double ex = ax + t * dx - rx;
                double ez = az + t * dz - rz;
                if (ex * ex + ez * ez < portee2) {
                    // Height and bump are interpolated with the same t as the position, so the
                    // value matches the closest point on the axis.
                    double h = hauteur(poids[s] + t * (poids[s + 1] - poids[s])) + bosseEntre(s, t);
                    bas = Math.min(bas, h);
                    haut = Math.max(haut, h);
                    trouve = true;
                }
            }
        }
        if (trouve) {
            sortie[0] = bas;
            sortie[1] = haut;
        }
        return trouve;
    }

    /**
     * Hauteur du ventre au point le plus proche de la route, parmi les {@code segments} donnés (voir
     * {@link #segmentsDans}). {@link Double#NaN} si aucun ne passe à portée.
     */
    double hauteurPres(double px, double pz, int[] segments, double portee) {
        double rx = px - a.x;
        double rz = pz - a.z;
        // Starting from portee² discards any segment beyond the range. NaN stays the answer if
        // none comes closer.
        double meilleur = portee * portee;
        double hauteur = Double.NaN;
        for (int s : segments) {
            double ax = xs[s];
            double az = zs[s];
            double dx = xs[s + 1] - ax;
            double dz = zs[s + 1] - az;
            double l2 = dx * dx + dz * dz;
            double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
            double ex = ax + t * dx - rx;
            double ez = az + t * dz - rz;
            double e2 = ex * ex + ez * ez;
            if (e2 < meilleur) {
                meilleur = e2;
                hauteur = hauteur(poids[s] + t * (poids[s + 1] - poids[s])) + bosseEntre(s, t);
            }
        }
        return hauteur;
    }

    /**
     * La plus basse et la plus haute des hauteurs par lesquelles la route passe à moins de
     * {@code portee} du point, parmi les {@code segments} donnés. Faux si aucun n'y passe.
     */
    boolean hauteursPres(double px, double pz, int[] segments, double portee, double[] sortie) {
        double rx = px - a.x;
        double rz = pz - a.z;
        double portee2 = portee * portee;
        boolean trouve = false;
        double bas = Double.MAX_VALUE;
        double haut = -Double.MAX_VALUE;
        for (int s : segments) {
            double ax = xs[s];
            double az = zs[s];
            double dx = xs[s + 1] - ax;
            double dz = zs[s + 1] - az;
            double l2 = dx * dx + dz * dz;
            double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
            double ex = ax + t * dx - rx;
            double ez = az + t * dz - rz;
            if (ex * ex + ez * ez < portee2) {
                double h = hauteur(poids[s] + t * (poids[s + 1] - poids[s])) + bosseEntre(s, t);
                bas = Math.min(bas, h);
                haut = Math.max(haut, h);
                trouve = true;
            }
        }
        if (trouve) {
            sortie[0] = bas;
            sortie[1] = haut;
        }
        return trouve;
    }

    private double bosseEntre(int s, double t) {
        return bosses == null ? 0 : bosses[s] + t * (bosses[s + 1] - bosses[s]);
    }

    /**
     * Distance à l'axe de la route, bornée à {@code portee} (au-delà, {@link Double#MAX_VALUE}).
     */
    double distanceAxe(double px, double pz, double portee) {
        if (!touche(px - portee, pz - portee, px + portee, pz + portee)) {
            return Double.MAX_VALUE;
        }
        int[] segments = segmentsDans(px - portee, pz - portee, px + portee, pz + portee);
        double rx = px - a.x;
        double rz = pz - a.z;
        double meilleur = portee * portee;
        boolean trouve = false;
        for (int s : segments) {
            double ax = xs[s];
            double az = zs[s];
            double dx = xs[s + 1] - ax;
            double dz = zs[s + 1] - az;
            double l2 = dx * dx + dz * dz;
            double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
            double ex = ax + t * dx - rx;
            double ez = az + t * dz - rz;
            double e2 = ex * ex + ez * ez;
            if (e2 < meilleur) {
                meilleur = e2;
                trouve = true;
            }
        }
        // The distance is strictly below portee when trouve is true, and MAX_VALUE otherwise.
        return trouve ? Math.sqrt(meilleur) : Double.MAX_VALUE;
    }

    /**
     * Pose le volume de la route sous un point : une tranche pour chaque passage, là où l'écart entre
     * la route et le point atteint un minimum.
     *
     * @param frange élargit la bande de {@link #FRANGE} fois sa demi-largeur par unité
     */
    void poser(double px, double pz, double frange, int[] segments, ReseauDeNuages.Tranches tranches) {
        double rx = px - a.x;
        double rz = pz - a.z;
        // frange = 1 widens the half-width by 10%: a half-width of 8 becomes 8.8.
        double largeurDeBase = demiLargeur * (1.0 + FRANGE * frange);
        // On suit la route : tant que son écart au point diminue, le passage continue ; dès qu'il
        // remonte, ou qu'une suite de segments s'interrompt, le minimum précédent est posé.
        double precedente = Double.MAX_VALUE;
        double hauteurPrecedente = 0;
        double largeurPrecedente = largeurDeBase;
        // The starting value -2 makes the first segment always count as the start of a new run,
        // since -2 + 1 never equals a valid index.
        int segmentPrecedent = -2;
        boolean descend = true;
        for (int s : segments) {
            double ax = xs[s];
            double az = zs[s];
            double dx = xs[s + 1] - ax;
            double dz = zs[s + 1] - az;
            double l2 = dx * dx + dz * dz;
            double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
            double ex = ax + t * dx - rx;
            double ez = az + t * dz - rz;
            double e2 = ex * ex + ez * ez;
            double ici = hauteur(poids[s] + t * (poids[s + 1] - poids[s])) + bosseEntre(s, t);
            double largeurIci = largeurDeBase * gabaritEntre(s, t);
            // A gap in the indices means the route left and came back. The previous run closes
            // there and its minimum is laid if it was still descending.
            if (s != segmentPrecedent + 1) {
                if (segmentPrecedent >= 0 && descend) {
                    poserAuPlusPres(precedente, hauteurPrecedente, largeurPrecedente, tranches);
                }
                descend = true;
            } else if (e2 > precedente) {
                if (descend) {
                    poserAuPlusPres(precedente, hauteurPrecedente, largeurPrecedente, tranches);
                }
                descend = false;
            } else if (e2 < precedente) {
                descend = true;
            }
            precedente = e2;
            hauteurPrecedente = ici;
            largeurPrecedente = largeurIci;
            segmentPrecedent = s;
        }
        // Le dernier passage encore en descente se pose aussi.
        if (segmentPrecedent >= 0 && descend) {
            poserAuPlusPres(precedente, hauteurPrecedente, largeurPrecedente, tranches);
        }
    }

    /**
     * Hauteur et distance horizontale de tous les passages de la route sous un point, à moins de
     * {@code portee} : la même marche que celle de {@link #poser}. Retourne le nombre de passages
     * écrits (au plus la longueur des tableaux).
     */
    int passages(double px, double pz, int[] segments, double portee, double[] distances, double[] hauteurs) {
        double rx = px - a.x;
        double rz = pz - a.z;
        double portee2 = portee * portee;
        int nombre = 0;
        double precedente = Double.MAX_VALUE;
        double hauteurPrecedente = 0;
        int segmentPrecedent = -2;
        boolean descend = true;
        for (int s : segments) {
            double ax = xs[s];
            double az = zs[s];
            double dx = xs[s + 1] - ax;
            double dz = zs[s + 1] - az;
            double l2 = dx * dx + dz * dz;
            double t = l2 <= 1e-9 ? 0 : Mth.clamp(((rx - ax) * dx + (rz - az) * dz) / l2, 0, 1);
            double ex = ax + t * dx - rx;
            double ez = az + t * dz - rz;
            double e2 = ex * ex + ez * ez;
            double ici = hauteur(poids[s] + t * (poids[s + 1] - poids[s])) + bosseEntre(s, t);
            boolean minimum = false;
            if (s != segmentPrecedent + 1) {
                minimum = segmentPrecedent >= 0 && descend;
                descend = true;
            } else if (e2 > precedente) {
                minimum = descend;
                descend = false;
            } else if (e2 < precedente) {
                descend = true;
            }
            // Same walk as poser, but only minima within range are kept. Any beyond the length of
            // the arrays are silently dropped.
            if (minimum && precedente < portee2 && nombre < distances.length) {
                distances[nombre] = Math.sqrt(precedente);
                hauteurs[nombre++] = hauteurPrecedente;
            }
            precedente = e2;
            hauteurPrecedente = ici;
            segmentPrecedent = s;
        }
        if (segmentPrecedent >= 0 && descend && precedente < portee2 && nombre < distances.length) {
            distances[nombre] = Math.sqrt(precedente);
            hauteurs[nombre++] = hauteurPrecedente;
        }
        return nombre;
    }

    /**
     * Pose la tranche d'un passage, plus épaisse près de l'axe ; rien si l'écart dépasse la largeur.
     */
    private void poserAuPlusPres(double ecart2, double hauteur, double largeur, ReseauDeNuages.Tranches tranches) {
        if (ecart2 >= largeur * largeur) {
            return;
        }
        // The depth runs from 2 at the edge up to epaisseur on the axis along a circular profile:
        // with part = 0.6 and epaisseur 10 it is 2 + floor(8 × 0.8) = 8.
        int surface = Mth.floor(hauteur);
        double part = Math.sqrt(ecart2) / largeur;
        int profondeur = 2 + Mth.floor((epaisseur - 2) * Math.sqrt(1.0 - part * part));
        // The slice covers depth blocks, ending at surface.
        tranches.ajouter(surface - profondeur + 1, surface);
    }
}
