package com.fentetia.karman.dimension;

import net.minecraft.util.Mth;

/**
 * Le réseau des îles de nuage : une île par cellule d'une grille décalée, reliée à certaines voisines par
 * des bras tant que la pente entre elles le permet.
 *
 * <p>Tout est fonction pure de la graine : rien n'est gardé en mémoire.
 */
public final class ReseauDeNuage {

    /** Pente max. tenue (Δy / distance) d'un bras ; au-delà, il n'y a pas de bras. */
    public static final double PENTE_MAX = 0.25;

    /** Espacement de la grille de cellules selon X ou Z, en blocs. */
    public static final int PAS = 300;
    /** Décalage maximal du centre d'une île depuis sa place sur la grille. */
    public static final int JITTER = 72;

    /** Bornes du rayon des îles, en blocs. */
    public static final int RAYON_MIN = 78;
    public static final int RAYON_MAX = 128;
    /** Épaisseur d'une île en son cœur. */
    public static final int EPAISSEUR_LAC = 28;
    /** Épaisseur d'un bras en son axe. */
    public static final int EPAISSEUR_BRAS = 16;
    /** Demi-largeur d'un bras en son milieu ; il s'élargit vers ses bouts. */
    public static final int DEMI_BRAS = 11;

    /** Houle d'altitude des îles : centre et amplitude. */
    public static final int Y_CENTRE = 120;
    public static final int Y_AMPLITUDE = 90;

    /** Longueur d'onde de la houle d'altitude, en blocs. */
    public static final double ONDE = 2262.0;
    public static final int FOND = 16;

    private ReseauDeNuage() {
    }

    /** Une île : sa cellule de grille, son centre, son altitude, son rayon et la phase de son contour. */
    public record Cellule(int gx, int gz, int x, int z, int y, int rayon, double phase) {
        long distCarree(int px, int pz) {
            long dx = (long) px - x;
            long dz = (long) pz - z;
            return dx * dx + dz * dz;
        }
    }

    /** L'île de la cellule aux coordonnées de grille données. Pure fonction de (graine, gx, gz). */
    public static Cellule cellule(long graine, int gx, int gz) {
        long hx = hasher(graine, gx, gz, 1);
        // A jitter of ±72 against a spacing of 300 keeps each centre inside its own cell, at least
        // 78 blocks from the cell's edge.
        int x = gx * PAS + (int) Math.round(decale(hx, JITTER));
        long hz = hasher(graine, gx, gz, 2);
        int z = gz * PAS + (int) Math.round(decale(hz, JITTER));
        long hr = hasher(graine, gx, gz, 3);
        // unit < 1, so floor(unit·51) is at most 50, and rayon lies between 78 and 128 inclusive.
        int rayon = RAYON_MIN + (int) Math.floor(unit(hr) * (RAYON_MAX - RAYON_MIN + 1));
        long hp = hasher(graine, gx, gz, 4);
        // The phase lies in [0, 2π). The float cast rounds 2π before the multiplication.
        double phase = unit(hp) * (float) (Math.PI * 2);
        return new Cellule(gx, gz, x, z, altitude(x, z), rayon, phase);
    }

    /** La cellule dont le centre est le plus proche, cherchée dans le 5×5 de grille autour du point. */
    public static Cellule celluleLaPlusProche(long graine, int x, int z) {
        // A ±2 cell search covers the 72-block jitter around the home cell.
        int gx = Math.floorDiv(x, PAS);
        int gz = Math.floorDiv(z, PAS);
        Cellule meilleure = cellule(graine, gx, gz);
        long mieux = meilleure.distCarree(x, z);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                Cellule autre = cellule(graine, gx + dx, gz + dz);
                long d = autre.distCarree(x, z);
                if (d < mieux) {
                    mieux = d;
                    meilleure = autre;
                }
            }
        }
        return meilleure;
    }

    /** Vrai si aucune île ni aucun bras ne couvre cette colonne. */
    public static boolean estLeVide(long graine, int x, int z) {
        return surface(graine, x, z) == Integer.MIN_VALUE;
    }

    /** Dessus le plus haut des îles et des bras ici, {@code Integer.MIN_VALUE} hors de tout. */
    public static int surface(long graine, int x, int z) {
        int gx = Math.floorDiv(x, PAS);
        int gz = Math.floorDiv(z, PAS);
        int haut = Integer.MIN_VALUE;

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                Cellule lac = cellule(graine, gx + dx, gz + dz);
                int dessus = dessusLac(lac, x, z);
                if (dessus > haut) {
                    haut = dessus;
                }
                // Each cell draws only its four forward links, so among the 25 cells every bridge
                // touching this point is counted once.
                for (int[] pas : VOISINS) {
                    Cellule voisin = cellule(graine, lac.gx + pas[0], lac.gz + pas[1]);
                    // Bridges are kept only where the slope holds. Otherwise the two islands are
                    // not linked.
                    if (!penteTenue(lac, voisin)) {
                        continue;
                    }
                    int bras = dessusBras(lac, voisin, x, z);
                    if (bras > haut) {
                        haut = bras;
                    }
                }
            }
        }
        return haut;
    }

    /** Altitude d'une île centrée en (x, z) : houle sinusoïdale autour de {@link #Y_CENTRE}. */
    public static int altitude(int x, int z) {
        // The product sin·cos stays in [-1, 1], so altitude lies between 30 and 210.
        double onde = Math.sin(x * (float) (Math.PI * 2) / ONDE)
                * Math.cos(z * (float) (Math.PI * 2) / ONDE);
        return Y_CENTRE + (int) Math.round(Y_AMPLITUDE * onde);
    }


    /** Distance au centre rapportée au rayon du contour ondulé de l'île (1 au bord). */
    static double partDuLac(Cellule lac, int x, int z) {
        int dx = x - lac.x;
        int dz = z - lac.z;
        double distance = Math.hypot(dx, dz);
        double angle = Math.atan2(dz, dx);
        double rayon = lac.rayon() * (1 + 0.16 * Math.sin(angle * 3 + lac.phase)
                + 0.07 * Math.sin(angle * 5 + lac.phase * 1.7));
        // The floor of 8 keeps the ratio bounded if the wavy contour gets very small.
        return distance / Math.max(8, rayon);
    }

    /** Vrai si le bras monte assez doucement pour tenir : pas trop de hauteur par bloc horizontal. */
    public static boolean penteTenue(Cellule a, Cellule b) {
        // For centres 300 blocks apart, a height difference of up to 75 (plus 0.01 of float slack)
        // is allowed.
        double distance = Math.hypot(b.x - a.x, b.z - a.z);
        // Moins de quatre blocs : trop court pour porter un bras.
        return distance >= 4 && Math.abs(b.y - a.y) <= distance * PENTE_MAX + 0.01;
    }

    static int dessusLac(Cellule lac, int x, int z) {
        double part = partDuLac(lac, x, z);
        if (part >= 1) {
            return Integer.MIN_VALUE;
        }
        double epaisseur = EPAISSEUR_LAC * epaisseurSelonBord(part);
        // At the core the thickness is 28, so the top is at y + 14 and the bottom, from basLac, at
        // y - 14.
        return lac.y + (int) Math.floor(epaisseur * 0.5);
    }

    static int basLac(Cellule lac, int x, int z) {
        double part = partDuLac(lac, x, z);
        if (part >= 1) {
            // MAX_VALUE means no bottom here, which mirrors MIN_VALUE for the top.
            return Integer.MAX_VALUE;
        }
        double epaisseur = EPAISSEUR_LAC * epaisseurSelonBord(part);
        return lac.y - (int) Math.floor(epaisseur * 0.5);
    }

    static int dessusBras(Cellule a, Cellule b, int x, int z) {
        Projection proj = projeter(a, b, x, z);
        // A point outside the segment's ends, or beyond the local half-width, is not on the
        // bridge.
        if (proj.hors || proj.ecart > largeurBras(proj.t)) {
            return Integer.MIN_VALUE;
        }

        double epaisseur = EPAISSEUR_BRAS * epaisseurSelonBord(proj.ecart / largeurBras(proj.t));
        // The axis height follows a straight line from a.y to b.y. The top is floored and the
        // bottom is ceiled, so the body stays within the shape.
        return Mth.floor(Mth.lerp(proj.t, a.y, b.y) + epaisseur * 0.5);
    }

    static int basBras(Cellule a, Cellule b, int x, int z) {
        Projection proj = projeter(a, b, x, z);
        if (proj.hors || proj.ecart > largeurBras(proj.t)) {
            return Integer.MAX_VALUE;
        }

        double epaisseur = EPAISSEUR_BRAS * epaisseurSelonBord(proj.ecart / largeurBras(proj.t));
        return Mth.ceil(Mth.lerp(proj.t, a.y, b.y) - epaisseur * 0.5);
    }

    /**
     * Demi-largeur du bras à la fraction {@code t} de sa longueur : {@link #DEMI_BRAS} au milieu,
     * 55 % de plus à ses bouts.
     */
    static double largeurBras(double t) {
        // At t = 0 or 1 the multiplier is 1.55, so the half-width is about 17. At t = 0.5 it is 1,
        // so the half-width is 11.
        double bout = 1 + 0.55 * (1 - 4 * t * (1 - t));
        return DEMI_BRAS * bout;
    }

    /** Les quatre directions de grille qui, depuis chaque cellule, comptent chaque paire voisine une seule fois. */
    private static final int[][] VOISINS = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};

    /** Pleine épaisseur jusqu'à 62 % du bord, puis une chute quadratique jusqu'à zéro au bord. */
    static double epaisseurSelonBord(double part) {
        if (part <= 0.62) {
            return 1;
        }
        if (part >= 1) {
            return 0;
        }
        // For example, part = 0.81 gives t = 0.5, so the factor is 0.25.
        double t = (part - 0.62) / 0.38;
        return (1 - t) * (1 - t);
    }

    /** Projection sur le segment ; {@code hors} si elle tombe au-delà des extrémités ou si le segment est nul. */
    static Projection projeter(Cellule a, Cellule b, int x, int z) {
        double vx = b.x - a.x;
        double vz = b.z - a.z;
        double longCarre = vx * vx + vz * vz;
        // Segments shorter than one block are treated as outside, which also avoids dividing by
        // zero.
        if (longCarre < 1) {
            return new Projection(true, 0, 0);
        }
        // t is the fraction along a→b of the point's projection: 0 at a, 1 at b.
        double t = ((x - a.x) * vx + (z - a.z) * vz) / longCarre;
        if (t < 0 || t > 1) {
            return new Projection(true, t, 0);
        }
        double px = a.x + t * vx;
        double pz = a.z + t * vz;
        return new Projection(false, t, Math.hypot(x - px, z - pz));
    }

    /** Projection d'un point sur son bras : fraction le long, et écart à ce bras. */
    record Projection(boolean hors, double t, double ecart) { }

    static int grilleX(int x) {
        return Math.floorDiv(x, PAS);
    }

    static int grilleZ(int z) {
        return Math.floorDiv(z, PAS);
    }

    /** Les décalages de grille des voisins reliés par un bras. */
    static int[][] voisins() {
        return VOISINS;
    }

    private static long hasher(long graine, int gx, int gz, int sel) {
        // Mixes the seed, the two cell coordinates and the salt, so each (cell, salt) pair gets
        // its own stream. The salt values 1 to 4 separate x, z, rayon and phase.
        long n = graine ^ gx * 0x9E3779B97F4A7C15L ^ gz * 0xC2B2AE3D27D4EB4FL ^ sel * 0xD1B54A32D192ED03L;
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        return n ^ (n >>> 31);
    }

    /** Décalage centré dans {@code [-amp, +amp]}. */
    private static double decale(long n, int amplitude) {
        return (unit(n) * 2 - 1) * amplitude;
    }

    /** Uniforme dans {@code [0, 1)}, sur 24 bits (pleinement représentable dans un {@code double}). */
    private static double unit(long n) {
        // Keeps the low 24 bits and divides by 2^24, so the result never reaches 1.
        return (n & 0xFFFFFFL) / 16777216.0;
    }
}
