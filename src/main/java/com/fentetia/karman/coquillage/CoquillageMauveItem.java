package com.fentetia.karman.coquillage;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.Item;

/**
 * Le Coquillage mauve : une variante du coquillage braisé avec ses propres
 * réglages, sa couleur de barre et ses particules de sorcière.
 */
public class CoquillageMauveItem extends CoquillageBraiseItem {
    /**
     * Only the tuning hooks change; all behaviour comes from the parent class.
     */
    public CoquillageMauveItem(CoquillageBlock bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    protected float multiplicateur() {
        // Tuning value read by the parent class; the parent's use of it is not shown here.
        return 10.0f;
    }

    @Override
    protected float partSurSoi() {
        return 0.5f;
    }

    @Override
    protected int couleurBarre() {
        // Packed RGB bar colour as an int.
        return 12880596;
    }

    @Override
    protected ParticleOptions particule() {
        return ParticleTypes.WITCH;
    }
}
