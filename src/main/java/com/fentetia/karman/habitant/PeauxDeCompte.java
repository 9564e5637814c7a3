package com.fentetia.karman.habitant;

/**
 * Les peaux fixes des habitants : les neuf peaux par défaut du jeu. Chaque nom sert deux fois,
 * d'abord en modèle fin (indices 0 à 8), puis en modèle large (indices 9 à 17).
 */
public final class PeauxDeCompte {
    /** Vanilla default skin names, under textures/entity/player/{slim,wide}/<nom>.png. */
    public static final String[] NOMS = {
        "alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"
    };

    /** Number of fixed skins: each name once slim, once wide. */
    public static final int VANILLE = 2 * NOMS.length;

    /**
     * Constants only. Index i below 9 is NOMS[i] slim, and i from 9 is NOMS[i - 9] wide, so
     * VANILLE is 18.
     */
    private PeauxDeCompte() {
    }
}
