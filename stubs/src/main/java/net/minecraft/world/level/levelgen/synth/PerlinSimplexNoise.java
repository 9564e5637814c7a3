// Stand-in for the host class net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise (Minecraft 1.21.1):
// an own simple deterministic gradient noise, not the game's algorithm.
package net.minecraft.world.level.levelgen.synth;

import java.util.List;
import net.minecraft.util.RandomSource;

/** Octaves of 2D gradient noise seeded from a random; values roughly in [-1, 1]. */
public class PerlinSimplexNoise {
    private final int[][] permutations;
    private final double[] frequencies;
    private final double[] amplitudes;

    public PerlinSimplexNoise(RandomSource random, List<Integer> octaves) {
        int n = octaves.size();
        permutations = new int[n][];
        frequencies = new double[n];
        amplitudes = new double[n];
        double total = 0;
        for (int i = 0; i < n; i++) {
            int octave = octaves.get(i);
            frequencies[i] = Math.pow(2, octave);
            amplitudes[i] = Math.pow(2, -octave) / Math.pow(2, -octaves.get(0));
            total += amplitudes[i];
            int[] p = new int[512];
            for (int k = 0; k < 256; k++) p[k] = k;
            for (int k = 255; k > 0; k--) {
                int j = random.nextInt(k + 1);
                int t = p[k];
                p[k] = p[j];
                p[j] = t;
            }
            System.arraycopy(p, 0, p, 256, 256);
            permutations[i] = p;
        }
        for (int i = 0; i < n; i++) amplitudes[i] /= total;
    }

    /** The noise at (x, z); the flag (shift of the octaves in the game) changes nothing here. */
    public double getValue(double x, double z, boolean unused) {
        double sum = 0;
        for (int i = 0; i < permutations.length; i++) {
            sum += amplitudes[i] * gradient(permutations[i], x * frequencies[i], z * frequencies[i]);
        }
        return sum;
    }

    private static double gradient(int[] p, double x, double z) {
        int xi = (int) Math.floor(x), zi = (int) Math.floor(z);
        double fx = x - xi, fz = z - zi;
        int X = xi & 255, Z = zi & 255;
        double u = fade(fx), v = fade(fz);
        double a = dot(p[p[X] + Z], fx, fz);
        double b = dot(p[p[X + 1] + Z], fx - 1, fz);
        double c = dot(p[p[X] + Z + 1], fx, fz - 1);
        double d = dot(p[p[X + 1] + Z + 1], fx - 1, fz - 1);
        // Scaled so that the extremes come near ±1.
        return 1.41 * lerp(v, lerp(u, a, b), lerp(u, c, d));
    }

    private static double dot(int hash, double x, double z) {
        double angle = (hash & 15) * (Math.PI / 8);
        return Math.cos(angle) * x + Math.sin(angle) * z;
    }

    private static double fade(double t) { return t * t * t * (t * (t * 6 - 15) + 10); }

    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
