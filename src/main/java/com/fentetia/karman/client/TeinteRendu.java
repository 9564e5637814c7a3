package com.fentetia.karman.client;

import net.minecraft.resources.ResourceLocation;

/**
 * teintes et textures transmises au rendu d'un objet, par fil d'exécution.
 */
public final class TeinteRendu {

    /**
     * each thread keeps its own values, so renders on different threads never read each other's
     * colour or texture.
     */
    private static final ThreadLocal<Integer> FOND = new ThreadLocal<>();
    private static final ThreadLocal<ResourceLocation> LIT = new ThreadLocal<>();

    private TeinteRendu() {}

    /** pose la couleur ARGB du fond pour le prochain rendu */
    public static void poser(int argb) {
        FOND.set(argb);
    }

    /** oublie le fond posé */
    public static void oublier() {
        FOND.remove();
    }

    /** reprend le fond posé et l'oublie ; null si aucun */
    public static Integer prendreFond() {
        Integer argb = FOND.get();
        // the colour is consumed: a second call returns null until poser() is called again.
        if (argb != null) FOND.remove();
        return argb;
    }

    /** pose la texture du lit pour le prochain rendu */
    public static void poserLit(ResourceLocation texture) {
        LIT.set(texture);
    }

    /** la texture du lit posée, ou null */
    public static ResourceLocation textureLit() {
        // unlike the background, reading this does not clear it. It stays set until oublierLit().
        return LIT.get();
    }

    /** oublie la texture du lit posée */
    public static void oublierLit() {
        LIT.remove();
    }
}
