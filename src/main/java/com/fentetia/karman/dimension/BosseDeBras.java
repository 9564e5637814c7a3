package com.fentetia.karman.dimension;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Une « bosse » sur un {@link BrasDeNuage} existant : on relève ou abaisse la hauteur de ses
 * sommets pour passer au-dessus ou au-dessous d'obstacles, sans dépasser une pente donnée le long
 * des arcs.
 */
final class BosseDeBras {

    /** Pente de l'enveloppe, par unité de longueur pondérée le long du bras. */
    static final double PENTE = 0.27;

    private BosseDeBras() {}

    /**
     * Ce même bras, relevé au-dessus des obstacles ({@code dessus}) ou abaissé sous eux, partout
     * où il en passe à moins de {@code separation} en hauteur ; {@code p} lui-même si rien ne gêne.
     * {@code null} si un sommet posé sur une extrémité devrait bouger, si la pente devient trop
     * forte ou si le bras reconstruit reste trop près d'un obstacle.
     */
    static @Nullable BrasDeNuage contourner(
            BrasDeNuage p, List<BrasDeNuage> obstacles, double separation, boolean dessus) {
        int n = p.sommets();
        double[] exigences = new double[n];
        boolean gene = false;
        double[] proches = new double[2];
        for (int s = 0; s < n; s++) {
            double h = p.hauteurAuSommet(s);
            double exigence = Double.NaN;
            for (BrasDeNuage q : obstacles) {
                if (!pres(p, s, q, proches)) continue;
                // Only obstacles whose height span, widened by separation on both sides, still
                // contains h call for a change at this vertex.
                if (!(h < proches[1] + separation && h > proches[0] - separation)) continue;
                double voulu = dessus ? proches[1] + separation : proches[0] - separation;
                // With several obstacles the strictest demand wins: the highest when going over,
                // the lowest when going under.
                exigence = Double.isNaN(exigence)
                        ? voulu : (dessus ? Math.max(exigence, voulu) : Math.min(exigence, voulu));
            }
            exigences[s] = exigence;
            gene |= !Double.isNaN(exigence);
        }
        if (!gene) return p;
        double[] voulu = enveloppe(p, exigences, dessus);
        // Un sommet posé sur l'une des extrémités du bras ne peut pas être déplacé.
        for (int s = 0; s < n; s++) {
            // The 0.25 tolerance absorbs rounding, so only a real shift of an endpoint vertex
            // rejects the arm.
            if (Math.abs(voulu[s] - p.hauteurAuSommet(s)) > 0.25
                    && (p.a.touche(p.sommetX(s), p.sommetZ(s), 0) || p.b.touche(p.sommetX(s), p.sommetZ(s), 0))) {
                return null;
            }
        }
        BrasDeNuage bossu = bosser(p, voulu);
        if (bossu == null) return null;
        // On revérifie l'écart sur le bras reconstruit, avec une demi-unité de tolérance.
        for (int s = 0; s < n; s++) {
            double ici = bossu.hauteurAuSommet(s);
            for (BrasDeNuage q : obstacles) {
                if (!pres(bossu, s, q, proches)) continue;
                // Half a unit of slack is allowed because bosser stores bumps as float and the
                // rebuilt slope can shift heights slightly.
                if (ici < proches[1] + separation - 0.5 && ici > proches[0] - separation + 0.5) return null;
            }
        }
        return bossu;
    }

    /**
     * Ce même bras, porté au-dessus ({@code dessus}) ou au-dessous des {@code exigences} données
     * par sommet ({@code NaN} : aucune) ; {@code p} lui-même si aucune n'est franchie. {@code null}
     * si l'un des deux sommets extrêmes devrait bouger ou si la pente devient trop forte.
     */
    static @Nullable BrasDeNuage selon(BrasDeNuage p, double[] exigences, boolean dessus) {
        int n = p.sommets();
        boolean change = false;
        for (int s = 0; s < n && !change; s++) {
            double e = exigences[s];
            change = !Double.isNaN(e) && (dessus ? e > p.hauteurAuSommet(s) : e < p.hauteurAuSommet(s));
        }
        if (!change) return p;
        double[] voulu = enveloppe(p, exigences, dessus);
        // Here only the first and last vertex are pinned, unlike contourner, which tests whether
        // each vertex touches an endpoint.
        if (Math.abs(voulu[0] - p.hauteurAuSommet(0)) > 0.25
                || Math.abs(voulu[n - 1] - p.hauteurAuSommet(n - 1)) > 0.25) {
            return null;
        }
        return bosser(p, voulu);
    }

    /**
     * Les façons de contourner les obstacles, par-dessus et par-dessous, la moins ample d'abord ;
     * liste vide si aucune ne convient.
     */
    static List<BrasDeNuage> possibles(BrasDeNuage p, List<BrasDeNuage> obstacles, double separation) {
        BrasDeNuage dessus = contourner(p, obstacles, separation, true);
        BrasDeNuage dessous = contourner(p, obstacles, separation, false);
        if (dessus == null) return dessous == null ? List.of() : List.of(dessous);
        if (dessous == null) return List.of(dessus);
        // Ties keep the upward route first.
        return ampleur(dessus) <= ampleur(dessous) ? List.of(dessus, dessous) : List.of(dessous, dessus);
    }

    /** Plus grande bosse du bras, en valeur absolue. */
    static double ampleur(BrasDeNuage bras) {
        double plus = 0;
        for (int s = 0; s < bras.sommets(); s++) plus = Math.max(plus, Math.abs(bras.bosse(s)));
        return plus;
    }

    /**
     * Hauteurs voulues à chaque sommet : au moins les exigences, qui s'atténuent de {@link #PENTE}
     * par unité de longueur pondérée de part et d'autre, sans jamais revenir en deçà de la hauteur
     * actuelle du bras.
     */
    private static double[] enveloppe(BrasDeNuage p, double[] exigences, boolean dessus) {
        int n = p.sommets();
        double[] lambda = p.longueursPonderees();
        // Multiplying by signe folds the downward case into the same max logic: minimizing heights
        // becomes maximizing their negatives.
        double signe = dessus ? 1 : -1;
        double[] cone = new double[n];
        double courant = Double.NEGATIVE_INFINITY;
        for (int s = 0; s < n; s++) {
            // Forward pass: each demand decays by PENTE per weighted length downstream. For
            // example, a demand of 10 with lambda gaps of 4 gives 8.92 at the next vertex.
            if (s > 0) courant -= PENTE * (lambda[s] - lambda[s - 1]);
            if (!Double.isNaN(exigences[s])) courant = Math.max(courant, signe * exigences[s]);
            cone[s] = courant;
        }
        courant = Double.NEGATIVE_INFINITY;
        double[] voulu = new double[n];
        for (int s = n - 1; s >= 0; s--) {
            if (s < n - 1) courant -= PENTE * (lambda[s + 1] - lambda[s]);
            if (!Double.isNaN(exigences[s])) courant = Math.max(courant, signe * exigences[s]);
            // The backward pass does the same upstream; the result is the larger of both cones and
            // the current height, so the arm is never moved the wrong way.
            voulu[s] = signe * Math.max(signe * p.hauteurAuSommet(s), Math.max(cone[s], courant));
        }
        return voulu;
    }

    /** Reconstruit le bras avec hauteur portée à {@code voulu} ; {@code null} si trop penté. */
    private static @Nullable BrasDeNuage bosser(BrasDeNuage p, double[] voulu) {
        float[] bosses = new float[p.sommets()];
        for (int s = 0; s < p.sommets(); s++) {
            // The new bump is the old one shifted by the height gap, so that heightAtVertex comes
            // out at voulu, up to float rounding.
            bosses[s] = (float) (p.bosse(s) + voulu[s] - p.hauteurAuSommet(s));
        }
        // Le bras reconstruit est refusé au-delà d'une pente de 0,301.
        BrasDeNuage bossu = p.avecBosses(bosses);
        return bossu.pente() > 0.301 ? null : bossu;
    }

    static boolean pres(BrasDeNuage p, int s, BrasDeNuage q, double[] proches) {
        double px = p.sommetX(s), pz = p.sommetZ(s);
        // Search radius is both band widths plus 2; proches receives the obstacle's low and high
        // heights at that point.
        return q.hauteursAuPoint(px, pz, p.bande() + q.bande() + 2, proches);
    }
}
