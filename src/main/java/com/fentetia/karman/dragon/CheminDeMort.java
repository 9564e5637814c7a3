package com.fentetia.karman.dragon;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Géométrie de la danse mourante : une montée (Hermite cubique) qui rejoint une
 * « pelote » hélicoïdale autour d'un centre, puis un serrage vers ce centre.
 * Montée et pelote partagent position et tangente au raccord.
 */
public final class CheminDeMort {
    // Repères de la chorégraphie, en ticks.
    public static final int MONTEE = 70;
    public static final int ENROULEMENT = 210;
    /**
     * End of the coil and start of the tightening phase.
     */
    public static final int FIN_ENROULEMENT = MONTEE + ENROULEMENT; // 280
    /**
     * Tightening runs for 45 ticks, reaching full strength at this tick.
     */
    public static final int ECLAT = FIN_ENROULEMENT + 45;           // 325

    /**
     * Height added to path points to place the body axis above the head path; tete() itself is not
     * lifted.
     */
    public static final double AXE_DU_CORPS = 2.4;

    private static final double MONTEE_HAUTEUR = 46;
    private static final double MONTEE_AVANCE = 20;
    private static final double RAYON_DEBUT = 13;
    private static final double RAYON_FIN = 8;
    private static final double TOUR = 0.13;       // angle de la pelote par tick, en radians
    private static final double INCLINAISON = 0.7;  // latitude max, en radians
    private static final double BALANCE = 0.05;     // pulsation de la latitude, en rad/tick
    private static final double DERIVE = 0.018;     // rotation lente autour de l'avant, en rad/tick
    private static final double CONTRACTION = 0.4;
    private static final double PAS = 0.25;

    private final Vec3 depart;
    private final Vec3 elan;
    private final Vec3 avant;
    private final Vec3 cote;
    private final Vec3 sommet;
    private final Vec3 centre;
    private final Vec3 tangenteSommet;
    private final java.util.List<Vec3> trainee;
    private final Vec3[] points;
    private final double[] longueurs;

    public CheminDeMort(Vec3 depart, Vec3 elan, float yaw, java.util.List<Vec3> trainee) {
        this.depart = depart;
        Vec3 cap = Vec3.directionFromRotation(0, yaw);
        // Guard against a degenerate heading; falls back to +Z.
        this.avant = cap.lengthSqr() < 1.0e-6 ? new Vec3(0, 0, 1) : cap.normalize();
        // Horizontal perpendicular to avant, rotated a quarter turn; the coil centre sits on this
        // side.
        this.cote = new Vec3(-avant.z, 0, avant.x);
        // Borne l'élan de départ à 1,6 bloc par tick.
        this.elan = elan.lengthSqr() > 2.56 ? elan.normalize().scale(1.6) : elan;

        this.sommet = depart.add(avant.scale(MONTEE_AVANCE)).add(0, MONTEE_HAUTEUR, 0);
        this.centre = sommet.add(cote.scale(RAYON_DEBUT));
        // Finite difference over 0.01 tick, scaled by 100, approximates the coil's velocity at its
        // start so the Hermite climb joins it with the same tangent.
        this.tangenteSommet = pelote(0.01).subtract(pelote(0)).scale(100);
        // Copy taken so later changes to the caller's list do not move the body.
        this.trainee = java.util.List.copyOf(trainee);

        // 325 / 0.25 = 1300 samples, plus 2 so the last interval still covers t = ECLAT; indices 0
        // to 1301 span t up to 325.25.
        int nombre = (int) Math.ceil(ECLAT / PAS) + 2;
        this.points = new Vec3[nombre];
        this.longueurs = new double[nombre];
        for (int i = 0; i < nombre; i++) {
            points[i] = brut(i * PAS);
            // Cumulative arc length, monotone non-decreasing, which aLaLongueur's binary search
            // relies on.
            longueurs[i] = i == 0 ? 0 : longueurs[i - 1] + points[i].distanceTo(points[i - 1]);
        }
    }

    /** Position brute de la tête au temps t, interpolée entre les points précalculés. */
    public Vec3 tete(double t) {
        // t outside the sampled range is clamped, so times before 0 or after the end hold the
        // first or last point.
        double i = Mth.clamp(t, 0, (points.length - 1) * PAS) / PAS;
        // Capped so bas + 1 stays a valid index when t is at the upper clamp.
        int bas = Math.min((int) i, points.length - 2);
        return points[bas].lerp(points[bas + 1], i - bas);
    }

    /** Direction du bec, le long de la courbe réelle. */
    public Vec3 sens(double t) {
        // Central difference over one tick; near t = 0 the back sample is held at 0.
        Vec3 dir = tete(t + 0.5).subtract(tete(Math.max(0, t - 0.5)));
        if (dir.lengthSqr() < 1.0e-8) {
            dir = avant;
        }
        // Tourne avec le serrage, comme les positions serrées.
        return dir.normalize().yRot((float) tourDeSerrage(t));
    }

    /** Position de la tête, serrage appliqué. */
    public Vec3 tetePlacee(double t) {
        return serrer(tete(t), t, 0);
    }

    /**
     * Point du corps à la distance donnée derrière la tête : sur le chemin déjà
     * parcouru, puis sur la trainée. Le corps se contracte pendant l'enroulement.
     */
    public Vec3 anneau(double distance, double t) {
        double levee = lisse((t - MONTEE) / ENROULEMENT);
        // The body shortens by up to 40% as the coil progresses, e.g. a distance of 10 becomes 6
        // at full progress.
        double d = distance * (1 - CONTRACTION * levee);
        double parcouru = longueur(t);
        // Au-delà du chemin parcouru, on prolonge sur la trainée.
        Vec3 point = d <= parcouru
                ? aLaLongueur(parcouru - d).add(0, AXE_DU_CORPS, 0)
                : surLaTrainee(d - parcouru);
        return serrer(point, t, AXE_DU_CORPS);
    }

    /** Progression du serrage, de 0 à 1, entre la fin de l'enroulement et l'éclat. */
    public float serrage(double t) {
        return (float) Mth.clamp((t - FIN_ENROULEMENT) / (ECLAT - FIN_ENROULEMENT), 0, 1);
    }

    public Vec3 centre() {
        return centre.add(0, AXE_DU_CORPS, 0);
    }

    /**
     * Rapproche le point du centre et le fait tourner autour de l'axe vertical,
     * selon la progression du serrage.
     */
    private Vec3 serrer(Vec3 point, double t, double hauteur) {
        double u = serrage(t);
        if (u <= 0) {
            return point;
        }
        Vec3 coeur = centre.add(0, hauteur, 0);
        // Squared progress gives a slow start; at u = 1 points are scaled to 16% of their offset
        // from the centre.
        double reduction = Mth.lerp(u * u, 1.0, 0.16);
        return coeur.add(point.subtract(coeur).scale(reduction).yRot((float) tourDeSerrage(t)));
    }

    private double tourDeSerrage(double t) {
        double u = serrage(t);
        // Rotation reaches 2.6 radians at full tightening, also eased by u squared.
        return u * u * 2.6;
    }

    private double longueur(double t) {
        double i = Mth.clamp(t, 0, (points.length - 1) * PAS) / PAS;
        int bas = Math.min((int) i, points.length - 2);
        return Mth.lerp(i - bas, longueurs[bas], longueurs[bas + 1]);
    }

    /** Interpole directement à la longueur demandée (recherche d'intervalle). */
    private Vec3 aLaLongueur(double s) {
        int bas = 0;
        int haut = longueurs.length - 1;
        // Binary search keeps longueurs[bas] < s <= longueurs[haut] where possible; s outside the
        // range is clamped through u.
        while (haut - bas > 1) {
            int milieu = (bas + haut) >>> 1;
            if (longueurs[milieu] < s) {
                bas = milieu;
            } else {
                haut = milieu;
            }
        }
        double troncon = longueurs[haut] - longueurs[bas];
        // Zero-length segments (repeated points) return the lower point instead of dividing by
        // zero.
        double u = troncon < 1.0e-9 ? 0 : Mth.clamp((s - longueurs[bas]) / troncon, 0, 1);
        return points[bas].lerp(points[haut], u);
    }

    /**
     * Point à la distance donnée le long de la trainée, en partant du départ :
     * les points encore devant le départ sont sautés, et au-delà du dernier
     * point on prolonge dans la dernière direction.
     */
    private Vec3 surLaTrainee(double reste) {
        Vec3 tete = depart.add(0, AXE_DU_CORPS, 0);
        // Backward direction used to decide which trail points lie behind the start; if the
        // momentum is nearly zero it uses the reverse of avant.
        Vec3 fuite = elan.lengthSqr() > 1.0e-4 ? elan.normalize().scale(-1) : avant.scale(-1);
        Vec3 precedent = tete;
        boolean derriere = false;
        for (Vec3 point : trainee) {
            if (!derriere) {
                // Points more than 0.02 ahead along fuite are skipped only until the first point
                // behind is found; afterwards every point is used.
                if (point.subtract(tete).dot(fuite) < -0.02) {
                    continue; // encore devant le départ
                }
                derriere = true;
            }
            double pas = precedent.distanceTo(point);
            // Segments shorter than 1e-4 are never interpolated, which avoids division by near
            // zero.
            if (pas >= reste && pas > 1.0e-4) {
                return precedent.lerp(point, reste / pas);
            }
            reste -= pas;
            if (pas > 1.0e-3) {
                fuite = point.subtract(precedent).normalize();
            }
            precedent = point;
        }
        // Trail exhausted or empty: extends straight along the last direction by the remaining
        // distance.
        return precedent.add(fuite.scale(reste));
    }

    private Vec3 brut(double t) {
        if (t >= MONTEE) {
            return pelote(t - MONTEE);
        }
        // Hermite cubique : arrivée tangente à la pelote, départ sur l'élan.
        double u = t / MONTEE;
        // Standard cubic Hermite bases; at u = 0 the curve is depart with slope elan, at u = 1 it
        // is sommet with slope tangenteSommet.
        double h00 = 2 * u * u * u - 3 * u * u + 1;
        double h10 = u * u * u - 2 * u * u + u;
        double h01 = -2 * u * u * u + 3 * u * u;
        double h11 = u * u * u - u * u;
        return depart.scale(h00)
                .add(elan.scale(h10 * MONTEE))
                .add(sommet.scale(h01))
                .add(tangenteSommet.scale(h11 * MONTEE));
    }

    /** Position sur la pelote, tau ticks après la fin de la montée. */
    private Vec3 pelote(double tau) {
        double rayon = Mth.lerp(lisse(tau / ENROULEMENT), RAYON_DEBUT, RAYON_FIN);
        double tour = TOUR * tau;
        // La latitude oscille dans le temps.
        double latitude = INCLINAISON * Math.sin(BALANCE * tau);
        // At tau = 0 with zero latitude this gives -cote, so centre plus RAYON_DEBUT times that is
        // exactly sommet and the climb meets the coil.
        Vec3 surLeTour = cote.scale(-Math.cos(latitude) * Math.cos(tour))
                .add(avant.scale(Math.cos(latitude) * Math.sin(tour)))
                .add(0, Math.sin(latitude), 0);
        // Le tout pivote lentement autour de l'avant.
        return centre.add(tourner(surLeTour, avant, DERIVE * tau).scale(rayon));
    }

    private static Vec3 tourner(Vec3 v, Vec3 axe, double angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        // Rodrigues rotation; axe must be a unit vector, which avant is.
        return v.scale(c).add(axe.cross(v).scale(s)).add(axe.scale(axe.dot(v) * (1 - c)));
    }

    /** Lissage en S (dérivée nulle aux deux bouts) d'une progression clampée. */
    private static double lisse(double u) {
        double v = Mth.clamp(u, 0, 1);
        return v * v * (3 - 2 * v);
    }
}
