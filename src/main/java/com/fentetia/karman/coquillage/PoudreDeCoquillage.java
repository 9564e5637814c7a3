/*
 * An item that keeps the tint string passed to its constructor and returns it unchanged from
 * teinte().
 */
package com.fentetia.karman.coquillage;

import net.minecraft.world.item.Item;

/** Poudre de coquillage portant une teinte. */
public class PoudreDeCoquillage extends Item {
    private final String teinte;

    public PoudreDeCoquillage(String teinte, Item.Properties proprietes) {
        super(proprietes);
        this.teinte = teinte;
    }

    public String teinte() {
        return teinte;
    }
}
