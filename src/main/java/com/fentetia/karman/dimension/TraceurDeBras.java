package com.fentetia.karman.dimension;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;

/**
 * Trace l'axe d'un bras entre deux cellules de nuage : des plats aux deux bouts, un serpentin entre eux et,
 * au besoin, un échangeur (spirale ou lacets) qui allonge le trajet pour tenir la pente.
 */
final class TraceurDeBras {

    /** Pente maximale admise sur le trajet pesé. */
    static final double PENTE = 0.3;

    /** Pente visée pour estimer la longueur nécessaire, un peu sous la pente maximale. */
    private static final double PENTE_VISEE = 0.27;

    /** Part de la longueur des approches comptée dans le poids du trajet. */
    private static final double PART_DES_APPROCHES = 0.10;
    /** Bornes de la demi-largeur du bras. */
    private static final double DEMI_LARGEUR_MIN = 16;
    private static final double DEMI_LARGEUR_MAX = 26;

    /** Bornes de l'épaisseur du bras. */
    private static final int EPAISSEUR_MIN = 6;
    private static final int EPAISSEUR_MAX = 10;

    /** Marge ajoutée à la demi-largeur pour l'écart entre l'axe et les bords. */
    private static final double MARGE = 6;

    /** Pas entre deux points du tracé. */
    private static final double PAS = 3;

    /** Bornes de la longueur d'onde du serpentin. */
    private static final double LONGUEUR_D_ONDE_MIN = 280;
    private static final double LONGUEUR_D_ONDE_MAX = 720;

    /** Rayon de courbure minimal visé dans les virages du serpentin. */
    private static final double COURBURE_DU_SERPENTIN = 90;
    /** Tolérance au-delà de l'écart pour le virage le plus serré des approches. */
    private static final double COURBURE_TOLEREE = 10;

    /** Bornes du rayon d'une spire. */
    private static final double RAYON_DE_SPIRE_MIN = 70;
    private static final double RAYON_DE_SPIRE_MAX = 190;
    private static final int TOURS_MAX = 3;
    /** Dénivelé minimal entre deux tours d'une spirale. */
    static final double PAS_DE_SPIRE_MIN = 48;

    /** Ajouté à l'écart pour le rayon des virages en lacets. */
    private static final double DEGAGEMENT_DE_LACET = 12;
    private static final int LACETS_MAX = 10;

    /** Part des tracés qui préfèrent la spirale quand les deux formes tiennent. */
    private static final double PART_DE_SPIRALES = 0.55;

    /** Part du chemin dont l'échangeur recule vers l'un des bouts. */
    private static final double RECUL_D_ECHANGEUR = 0.30;

    /** Longueur d'abord supplémentaire avant et après une spirale. */
    private static final double ABORD_DE_SPIRALE = 30;

    /** Zones des points du tracé. */
    private static final byte PLAT = 0;
    private static final byte APPROCHE = 1;
    private static final byte ECHANGEUR = 2;

    private static final long SEL = 0x4272617344654EL;

    private TraceurDeBras() {}

    /** @return le bras tracé, en coordonnées relatives à {@code a}, ou {@code null} si aucun tracé ne convient. */
    @Nullable
    static BrasDeNuage tracer(CelluleDeNuage a, CelluleDeNuage b, double demiAngleA, double demiAngleB,
                              long graine, long cle, boolean echangeurRecule, double reculVersA,
                              List<CelluleDeNuage> etrangeres) {
        double dx = b.x - a.x;
        double dz = b.z - a.z;
        double portee = Math.sqrt(dx * dx + dz * dz);
        double ux = dx / portee;
        double uz = dz / portee;

        double demiLargeur = Mth.lerp(hasard(graine, cle, 1), DEMI_LARGEUR_MIN, DEMI_LARGEUR_MAX);
        double ecartMin = demiLargeur * 1.1 + MARGE;
        int epaisseur = EPAISSEUR_MIN + Mth.floor(hasard(graine, cle, 2) * (EPAISSEUR_MAX - EPAISSEUR_MIN + 1));

        Voie voie = new Voie(portee, Math.tan(demiAngleA), Math.tan(demiAngleB), ecartMin);
        // The plat starts just inside the cell edge: 95% of the edge distance minus 4, e.g. an
        // edge at 100 gives yA = 91.
        double yA = a.bord(ux, uz) * 0.95 - 4;
        double yB = portee - (b.bord(-ux, -uz) * 0.95 - 4);
        // The exit must also clear the cone of the half-angle: with ecartMin 30 and tanA 0.5, the
        // axis may not leave before 64 from the centre.
        double xA = Math.max(sortie(a, ux, uz, yA, ecartMin), ecartMin / voie.tanA + 4);
        double xB = portee - Math.max(sortie(b, -ux, -uz, portee - yB, ecartMin), ecartMin / voie.tanB + 4);
        double lecho = xB - xA;
        // Below 72 units between the two exits there is no room for any serpentine or interchange,
        // so the pair is rejected outright.
        if (lecho < 72) return null;

        int denivele = Math.abs(b.surface - a.surface);
        double besoin = denivele / PENTE_VISEE;

        double longueur = Mth.lerp(hasard(graine, cle, 3), LONGUEUR_D_ONDE_MIN, LONGUEUR_D_ONDE_MAX);
        double frequence = Mth.TWO_PI / longueur;

        double echangeurEn = voie.lePlusLarge(xA, xB);
        double ampleurMax = voie.borne(echangeurEn) - ecartMin;
        double amplitude = Math.max(0, hasard(graine, cle, 4)
                * Math.min(1 / (COURBURE_DU_SERPENTIN * frequence * frequence), ampleurMax));
        double phase = hasard(graine, cle, 5) * Mth.TWO_PI;
        int cote = hasard(graine, cle, 6) < 0.5 ? 1 : -1;
        boolean voulueSpirale = hasard(graine, cle, 7) < PART_DE_SPIRALES;
        if (echangeurRecule) {
            double puits = hasard(graine, cle, 8) < 0.5 ? xA : xB;
            echangeurEn += (puits - echangeurEn) * RECUL_D_ECHANGEUR;
        } else if (reculVersA > 0) {
            echangeurEn += (xA - echangeurEn) * reculVersA;
        }

        Contexte c = new Contexte(voie, ecartMin, yA, xA, xB, yB, frequence, phase, cote, denivele, besoin);
        Echangeur ech = Echangeur.AUCUN;
        // An interchange is only sought when the climb needs more length than the approaches alone
        // would weigh, since approaches count at PART_DES_APPROCHES.
        if (besoin > lecho * PART_DES_APPROCHES) {
            ech = Echangeur.choisir(c, echangeurEn, voulueSpirale, 0);
            if (ech == null) ech = Echangeur.AUCUN;
        }
        boolean serpentinEssaye = false;
        // At most 10 attempts; each one either returns a bras, escalates the interchange, or falls
        // back once to the plain serpentine, and null from every path ends in no route.
        for (int essai = 0; essai < 10 && ech != null; essai++) {
            serpentinEssaye |= ech.forme == BrasDeNuage.Forme.SERPENTIN;
            Trace trace = construire(c, ech, amplitude);
            double horizontale = trace.poids[trace.n - 1];
            // A zero or negative weighted length counts as flat when there is no climb and as an
            // impossible slope otherwise, so a route of only flats never passes with a climb.
            double pente = horizontale <= 0 ? (denivele == 0 ? 0 : Double.MAX_VALUE) : denivele / horizontale;
            Echangeur suivant;
            if (pente > PENTE) {
                suivant = ech.forme == BrasDeNuage.Forme.SERPENTIN
                        ? Echangeur.choisir(c, echangeurEn, voulueSpirale, 0)
                        : ech.agrandi(c, echangeurEn);
            } else if (ech.forme == BrasDeNuage.Forme.SPIRALE
                    && denivele * Mth.TWO_PI * (ech.rayon - ecartMin) / horizontale < PAS_DE_SPIRE_MIN) {
                suivant = Echangeur.lacets(c, echangeurEn, 0);
            } else {
                if (empiete(trace, a, ux, uz, etrangeres, ecartMin)) return null;
                return trace.enBras(a, b, ux, uz, demiLargeur, epaisseur, ech);
            }
            // Sans échangeur suivant, le serpentin seul est tenté une fois s'il ne l'a pas encore été.
            ech = suivant == null && !serpentinEssaye ? Echangeur.AUCUN : suivant;
        }
        return null;
    }

    /** Première distance depuis le centre où l'axe et ses deux bords sont sortis de la cellule. */
    private static double sortie(CelluleDeNuage cellule, double ux, double uz, double depuis, double ecart) {
        double ttx = -uz;
        double ttz = ux;
        double fin = cellule.etendue + ecart + 8;
        for (double u = Math.max(0, depuis); u < fin; u += 2) {
            double px = cellule.x + ux * u;
            double pz = cellule.z + uz * u;
            if (cellule.touche(px, pz, 4)
                    || cellule.touche(px + ttx * ecart, pz + ttz * ecart, 4)
                    || cellule.touche(px - ttx * ecart, pz - ttz * ecart, 4)) continue;
            return u;
        }
        return fin;
    }

    /** Construit le tracé, en réduisant l'amplitude tant que les approches tournent trop serré. */
    private static Trace construire(Contexte c, Echangeur ech, double amplitude) {
        Trace trace = null;
        for (int essai = 0; essai < 6; essai++) {
            trace = new Trace();
            trace.depart(c.xDebut, 0);
            trace.ligneVers(c.xA, 0, PLAT);
            switch (ech.forme) {
                case SERPENTIN -> serpentin(trace, c, c.xA, c.xB, amplitude);
                case SPIRALE -> {
                    // The spiral is entered and left on straight runs of this length on each side,
                    // so the serpentine stops short of the loop.
                    double recul = ech.rayon + c.ecart + ABORD_DE_SPIRALE;
                    serpentin(trace, c, c.xA, ech.x - recul, amplitude);
                    trace.ligneVers(ech.x, 0, APPROCHE);
                    // The heading is reset so the loop starts tangent to the axis even after a
                    // serpentine ends on a slope.
                    trace.cap = 0;
                    trace.tourner(ech.rayon, c.cote * Mth.TWO_PI * ech.tours, ECHANGEUR);
                    trace.ligneVers(ech.x + recul, 0, APPROCHE);
                    serpentin(trace, c, ech.x + recul, c.xB, amplitude);
                }
                case LACETS -> {
                    serpentin(trace, c, c.xA, ech.x, amplitude);
                    lacets(trace, ech, c.cote);
                    serpentin(trace, c, trace.dernierX(), c.xB, amplitude);
                }
            }
            trace.ligneVers(c.xFin, 0, PLAT);
            // Without an interchange the approaches carry the whole climb, so they weigh in full;
            // with one, they count only at PART_DES_APPROCHES.
            trace.peser(c.ecart, ech.forme == BrasDeNuage.Forme.SERPENTIN ? 1 : PART_DES_APPROCHES);
            // A route is accepted once its tightest approach bend clears the gap by
            // COURBURE_TOLEREE, or once the amplitude is under 1 and shrinking no longer helps;
            // otherwise amplitude drops by 30% per try, six tries at most.
            if (trace.courbureDesApproches() >= c.ecart + COURBURE_TOLEREE || amplitude < 1) return trace;
            amplitude *= 0.7;
        }
        return trace;
    }

    /** Sinusoïde entre {@code du} et {@code au}, amortie aux deux bouts et bornée par la voie. */
    private static void serpentin(Trace trace, Contexte c, double du, double au, double amplitude) {
        double longueur = au - du;
        // Under four steps a sine cannot be damped in and out, so a straight approach is drawn
        // instead.
        if (longueur < 4 * PAS) {
            trace.ligneVers(au, 0, APPROCHE);
            return;
        }
        // The damping radius is at most a third of the span and at most half a wavelength, so both
        // ends reach y = 0 smoothly.
        double rayon = Math.min(longueur / 3, Math.PI / c.frequence);
        int pas = Mth.ceil(longueur / PAS);
        for (int k = 1; k <= pas; k++) {
            double u = du + longueur * k / pas;
            double y = 0;
            // The last point is forced onto the axis so the next segment starts at y = 0.
            if (k < pas) {
                double def = lisse((u - du) / rayon) * lisse((au - u) / rayon);
                double ampleurSure = c.voie.borne(u) - c.ecart;
                // The soft minimum keeps the amplitude under the room left by the voie without a
                // kink where the two meet.
                double a = ampleurSure <= 0 || amplitude <= 0 ? 0 : douxMin(amplitude, ampleurSure);
                y = def * a * Math.sin(c.frequence * (u - du) + c.phase);
            }
            trace.point(u, y, APPROCHE);
        }
        trace.cap = 0;
    }

    /** Quart de tour d'entrée, allers-retours reliés par des demi-tours, quart de tour de sortie. */
    private static void lacets(Trace trace, Echangeur ech, int cote) {
        double r = ech.rayon;
        double hauteur = ech.largeur;
        trace.cap = 0;
        // Entry quarter turn, then a straight leg of height minus two radii; each pass adds a
        // half-turn and a full leg, and the exit mirrors the entry so the route returns to the
        // axis heading.
        trace.tourner(r, cote * (Math.PI / 2), ECHANGEUR);
        trace.avancer(hauteur - 2 * r, ECHANGEUR);
        int sens = cote;
        for (int p = 0; p < ech.tours; p++) {
            trace.tourner(r, -sens * Math.PI, ECHANGEUR);
            sens = -sens;
            trace.avancer(2 * (hauteur - r), ECHANGEUR);
        }
        trace.tourner(r, -sens * Math.PI, ECHANGEUR);
        sens = -sens;
        trace.avancer(hauteur - 2 * r, ECHANGEUR);
        trace.tourner(r, -sens * (Math.PI / 2), ECHANGEUR);
        trace.cap = 0;
    }

    /** Vrai si un point du tracé, pris un sur trois, touche une cellule étrangère. */
    private static boolean empiete(Trace trace, CelluleDeNuage a, double ux, double uz,
                                   List<CelluleDeNuage> voisines, double ecartMin) {
        // Only every third point is tested; at PAS = 3 that is one test per 9 units of axis.
        for (int i = 0; i < trace.n; i += 3) {
            double px = a.x + trace.x[i] * ux - trace.y[i] * uz;
            double pz = a.z + trace.x[i] * uz + trace.y[i] * ux;
            for (CelluleDeNuage v : voisines) if (v.touche(px, pz, ecartMin)) return true;
        }
        return false;
    }

    private static double lisse(double t) {
        double u = Mth.clamp(t, 0, 1);
        // Smoothstep: 0 at t ≤ 0, 1 at t ≥ 1, with zero slope at both ends.
        return u * u * (3 - 2 * u);
    }

    /** Minimum adouci de deux valeurs positives. */
    private static double douxMin(double a, double b) {
        double a4 = a * a * a * a;
        double b4 = b * b * b * b;
        // For a = b the result is a/2^(1/4), about 0.84·a; for b far larger it tends to a.
        return (a * b) / Math.sqrt(Math.sqrt(a4 + b4));
    }

    /** Valeur pseudo-aléatoire dans [0, 1) tirée de la graine, de la clé et du rang. */
    private static double hasard(long graine, long cle, long rang) {
        // Multiplication binds before XOR, so key and rank are each scrambled before mixing; the
        // next three lines are a splitmix64 finalizer and the top 53 bits become a double in [0,
        // 1).
        long h = graine ^ cle * 0x9E3779B97F4A7C15L ^ rang * 0xC2B2AE3D27D4EB4FL ^ SEL;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return (h >>> 11) * 0x1.0p-53;
    }

    /** Largeur disponible de part et d'autre de l'axe, bornée par les demi-angles aux deux bouts. */
    private record Voie(double longueur, double tanA, double tanB, double ecart) {
        double borne(double u) { return Math.min(tanA * u, tanB * (longueur - u)); }

        double lePlusLarge(double a, double b) {
            // The two cone bounds tanA·u and tanB·(L−u) meet here, where the voie is widest; the
            // result is clamped to the usable stretch.
            double xa = longueur * tanB / (tanA + tanB);
            return Mth.clamp(xa, a, b);
        }

        double borneMin(double a, double b) { return Math.min(borne(a), borne(b)); }

        /** Vrai si la spire et ses abords tiennent dans la voie. */
        boolean spireTient(double x, double rayon, double du, double au) {
            double recul = rayon + ecart + ABORD_DE_SPIRALE;
            if (x - recul < du || x + recul > au) return false;
            for (double t = 0; t < Mth.TWO_PI; t += 0.05) {
                double px = x + rayon * Math.cos(t);
                // The circle sits beside the axis, tangent to it at x, so its far side reaches
                // 2·rayon from the axis.
                double py = rayon * (1 + Math.sin(t));
                if (py + ecart > borne(px)) return false;
            }
            return true;
        }
    }

    private record Contexte(Voie voie, double ecart, double xDebut, double xA, double xB, double xFin,
                            double frequence, double phase, int cote, int denivele, double besoin) {}

    /** Forme qui allonge le trajet : serpentin seul, spirale ou lacets. */
    private record Echangeur(BrasDeNuage.Forme forme, double x, double rayon, double largeur, int tours) {
        static final Echangeur AUCUN = new Echangeur(BrasDeNuage.Forme.SERPENTIN, 0, 0, 0, 0);

        /** La forme voulue d'abord, l'autre en recours. */
        @Nullable
        static Echangeur choisir(Contexte c, double xEchangeur, boolean voulueSpirale, int minTours) {
            Echangeur spirale = spirale(c, xEchangeur, Math.max(1, minTours));
            Echangeur lacets = lacets(c, xEchangeur, minTours);
            if (spirale != null && (voulueSpirale || lacets == null)) return spirale;
            return lacets != null ? lacets : spirale;
        }

        @Nullable
        static Echangeur spirale(Contexte c, double xEchangeur, int minTours) {
            double rayonMax = RAYON_DE_SPIRE_MAX;
            while (rayonMax >= RAYON_DE_SPIRE_MIN
                    && !c.voie.spireTient(xEchangeur, rayonMax, c.xA, c.xB)) rayonMax -= 5;
            if (rayonMax < RAYON_DE_SPIRE_MIN) return null;
            double plats = (c.xB - c.xA - 2 * rayonMax) * PART_DES_APPROCHES;
            double manque = Math.max(0, c.besoin - plats);
            // The weighted length of a turn counts the radius minus the gap, matching how peser
            // slows travel on tight bends.
            int tours = Mth.clamp(Mth.ceil(manque / (Mth.TWO_PI * (rayonMax - c.ecart))), Math.max(1, minTours), TOURS_MAX);
            double rayon = Mth.clamp(manque / (Mth.TWO_PI * tours) + c.ecart, RAYON_DE_SPIRE_MIN, rayonMax);
            double vrille = Mth.TWO_PI * (rayon - c.ecart);
            // Rise per turn: the climb is spread over at least the needed length, so a longer
            // route gives a smaller climb per turn.
            double pas = c.denivele * vrille / Math.max(c.besoin, plats + tours * vrille);
            if (pas < PAS_DE_SPIRE_MIN) return null;
            return new Echangeur(BrasDeNuage.Forme.SPIRALE, xEchangeur, rayon, 0, tours);
        }

        @Nullable
        static Echangeur lacets(Contexte c, double xEchangeur, int minTours) {
            double r = c.ecart + DEGAGEMENT_DE_LACET;
            for (int tours = minTours; tours <= LACETS_MAX; tours++) {
                double longueur = 2 * r * (tours + 2);
                // The clamp keeps 20 units of serpentine on each side; if the lacets still do not
                // fit past xA + 20, more turns will not help either.
                double debut = Mth.clamp(xEchangeur - longueur / 2.0, c.xA + 20, c.xB - 20 - longueur);
                if (debut < c.xA + 20 || debut + longueur > c.xB - 20) return null;
                double largeur = c.voie.borneMin(debut, debut + longueur) - c.ecart;
                if (largeur < 2 * r + 4) return null;
                // Legs, passes and the curves, each curve weighed at the radius minus the gap, as
                // in peser.
                double poids = 2 * (largeur - 2 * r) + 2 * tours * (largeur - r) + Math.PI * (tours + 2) * (r - c.ecart);
                double plats = (c.xB - c.xA - longueur) * PART_DES_APPROCHES;
                if (poids + plats >= c.besoin) return new Echangeur(BrasDeNuage.Forme.LACETS, debut, r, largeur, tours);
            }
            return null;
        }

        /** Un palier plus grand : un tour de spirale de plus, puis les lacets. */
        @Nullable
        Echangeur agrandi(Contexte c, double xEchangeur) {
            if (forme == BrasDeNuage.Forme.SPIRALE) {
                if (tours >= TOURS_MAX) return lacets(c, xEchangeur, 0);
                Echangeur plus = spirale(c, xEchangeur, tours + 1);
                return plus != null ? plus : lacets(c, xEchangeur, 0);
            }
            return lacets(c, xEchangeur, tours + 1);
        }
    }

    /** Tracé d'axe par points, avec la zone de chaque point pour le calcul du poids. */
    private static final class Trace {
        double[] x = new double[1024];
        double[] y = new double[1024];
        byte[] zone = new byte[1024];
        double[] poids;
        int n;
        double cap;

        void depart(double px, double py) {
            n = 0;
            cap = 0;
            point(px, py, PLAT);
        }

        void point(double px, double py, byte z) {
            // Arrays double when full, so the tracé has no fixed point limit.
            if (n == x.length) {
                x = Arrays.copyOf(x, n * 2);
                y = Arrays.copyOf(y, n * 2);
                zone = Arrays.copyOf(zone, n * 2);
            }
            x[n] = px;
            y[n] = py;
            zone[n] = z;
            n++;
        }

        double dernierX() { return x[n - 1]; }

        void ligneVers(double px, double py, byte z) {
            double ox = x[n - 1];
            double oy = y[n - 1];
            double dx = px - ox;
            double dy = py - oy;
            double longueur = Math.sqrt(dx * dx + dy * dy);
            if (longueur < 1e-6) return;
            int pas = Math.max(1, Mth.ceil(longueur / PAS));
            for (int k = 1; k <= pas; k++) point(ox + dx * k / pas, oy + dy * k / pas, z);
            cap = Math.atan2(dy, dx);
        }

        void avancer(double longueur, byte z) {
            // Written as a negation so NaN lengths are skipped too.
            if (!(longueur > 1e-6)) return;
            double c = cap;
            ligneVers(x[n - 1] + longueur * Math.cos(c), y[n - 1] + longueur * Math.sin(c), z);
            // ligneVers sets the heading from the rounded end point; the exact heading is
            // restored.
            cap = c;
        }

        /** Arc de rayon donné, tangent au cap courant. */
        void tourner(double r, double angle, byte z) {
            double sens = Math.signum(angle);
            double ox = x[n - 1];
            double oy = y[n - 1];
            // The centre is one radius to the left of the heading for a positive angle, to the
            // right for a negative one.
            double cx = ox - sens * r * Math.sin(cap);
            double cy = oy + sens * r * Math.cos(cap);
            double angle0 = Math.atan2(oy - cy, ox - cx);
            // At least two points per arc so the curvature measure sees the bend.
            int pas = Math.max(2, Mth.ceil(Math.abs(angle) * r / PAS));
            for (int k = 1; k <= pas; k++) {
                double a = angle0 + angle * k / pas;
                point(cx + r * Math.cos(a), cy + r * Math.sin(a), z);
            }
            cap += angle;
        }

        private double[] courbures() {
            double[] rayons = new double[n];
            Arrays.fill(rayons, Double.POSITIVE_INFINITY);
            for (int i = 1; i < n - 1; i++) {
                double ax = x[i] - x[i - 1];
                double ay = y[i] - y[i - 1];
                double bx = x[i + 1] - x[i];
                double by = y[i + 1] - y[i];
                double cross = Math.abs(ax * by - ay * bx);
                if (cross < 1e-9) continue;
                double a = Math.sqrt(ax * ax + ay * ay);
                double b = Math.sqrt(bx * bx + by * by);
                double cx = x[i + 1] - x[i - 1];
                double cy = y[i + 1] - y[i - 1];
                // Circumradius of three points: product of the sides over twice the cross product.
                rayons[i] = (a * b * Math.sqrt(cx * cx + cy * cy)) / (2 * cross);
            }
            return rayons;
        }

        void peser(double ecart, double partDesApproches) {
            double[] rayons = courbures();
            poids = new double[n];
            for (int i = 0; i < n - 1; i++) {
                double rayon = Double.POSITIVE_INFINITY;
                // Each segment takes the tightest radius near it, from two points before to three
                // after, so slowing starts before the bend.
                for (int k = Math.max(1, i - 2); k <= Math.min(n - 2, i + 3); k++) {
                    rayon = Math.min(rayon, rayons[k]);
                }
                // Speed falls as the radius nears the gap, e.g. a radius of 40 with a gap of 30
                // gives 0.25, never under 0.02; straight stretches keep 1.
                double vitesse = rayon == Double.POSITIVE_INFINITY ? 1 : Mth.clamp((rayon - ecart) / rayon, 0.02, 1);
                // The zone of the segment's end point decides its share: plats weigh nothing,
                // interchanges in full.
                double part = switch (zone[i + 1]) {
                    case PLAT -> 0;
                    case APPROCHE -> partDesApproches;
                    default -> 1;
                };
                double dx = x[i + 1] - x[i];
                double dy = y[i + 1] - y[i];
                poids[i + 1] = poids[i] + Math.sqrt(dx * dx + dy * dy) * vitesse * part;
            }
        }

        /** Plus petit rayon de courbure parmi les points des approches. */
        double courbureDesApproches() {
            double[] rayons = courbures();
            double minimum = Double.POSITIVE_INFINITY;
            for (int i = 1; i < n - 1; i++) {
                if (zone[i] == APPROCHE) minimum = Math.min(minimum, rayons[i]);
            }
            return minimum;
        }

        /** Passe le tracé en coordonnées relatives à la cellule {@code a} et construit le bras. */
        BrasDeNuage enBras(CelluleDeNuage a, CelluleDeNuage b, double ux, double uz,
                           double demiLargeur, int epaisseur, Echangeur echangeur) {
            float[] px = new float[n];
            float[] pz = new float[n];
            float[] cumul = new float[n];
            for (int i = 0; i < n; i++) {
                px[i] = (float) (x[i] * ux - y[i] * uz);
                pz[i] = (float) (x[i] * uz + y[i] * ux);
                cumul[i] = (float) poids[i];
            }
            return new BrasDeNuage(a, b, demiLargeur, epaisseur, echangeur.forme, echangeur.tours, px, pz, cumul, n);
        }
    }
}
