package com.fentetia.karman.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Le ciel de la Mer de Karman : un ciel de surface ordinaire, avec ses nuages, son soleil et sa
 * lune. La terre vue d'en bas est dessinée à part, par {@link TerreSousLesNuages}.
 */
public class MerDeKarmanEffects extends DimensionSpecialEffects {

    /** la hauteur des nuages, la même qu'à la surface */
    private static final float NUAGES = 192.0F;

    /**
     * Cloud height 192 matches the overworld's.
     */
    public MerDeKarmanEffects() {
        // A normal sky with ground, no forced bright lightmap and the usual directional shading,
        // so day and night read as they do in the overworld.
        super(NUAGES, true, SkyType.NORMAL, false, false);
    }

    /**
     * La brume suit la lumière du jour : pleine à midi, presque noire la nuit, le bleu gardant un
     * peu plus de sa couleur que le rouge et le vert.
     */
    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 couleur, float clarte) {
        // At brightness 0 the fog keeps 6% of red and green and 9% of blue; at 1 it is unchanged.
        return couleur.multiply(clarte * 0.94F + 0.06F, clarte * 0.94F + 0.06F, clarte * 0.91F + 0.09F);
    }

    /** Pas de brume épaisse : la mer de nuages se voit de loin. */
    @Override
    public boolean isFoggyAt(int x, int y) {
        // Returns false at every column, whatever x and y. The thick close-range fog is therefore
        // never drawn anywhere in this dimension.
        return false;
    }
}
