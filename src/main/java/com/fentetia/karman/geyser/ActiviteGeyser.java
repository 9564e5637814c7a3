package com.fentetia.karman.geyser;

import net.minecraft.util.StringRepresentable;

/** L'activité du geyser : une grandeur discrète, portée par un bloc d'état. */
public enum ActiviteGeyser implements StringRepresentable {
    /**
     * Light levels run from 0 to 15, so the three activities cover dark, half-lit and the
     * brightest level.
     */
    DORMANT("dormant", 0),
    FREMISSANT("fremissant", 7),
    ERUPTION("eruption", 15);

    private final String nom;
    private final int lumiere;

    ActiviteGeyser(String nom, int lumiere) {
        this.nom = nom;
        this.lumiere = lumiere;
    }

    /** Le niveau de lumière que le bloc émet pendant cette activité. */
    public int lumiere() {
        return lumiere;
    }

    @Override
    public String getSerializedName() {
        // This name is stored in the block state, so renaming a constant's string breaks saved
        // worlds.
        return nom;
    }
}
