package com.fentetia.karman.dragon;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The jaw opening eases toward 1 while the block is powered and back toward 0 otherwise; age only
 * advances while it is noticeably open.
 */
public class TeteDeDragonBlockEntity extends BlockEntity {
    private int age;
    private float ouvert;
    private float ouvertPrecedent;

    public TeteDeDragonBlockEntity(final BlockPos pos, final BlockState etat) {
        super(DragonsDesNues.TYPE_TETE.get(), pos, etat);
    }

    /** Lance le cycle si un signal arrive, puis le fait tomber progressivement. */
    public void animer() {
        ouvertPrecedent = ouvert;
        final float voulu = level != null && level.hasNeighborSignal(worldPosition) ? 1f : 0f;
        // Closes 12% of the remaining gap each tick, so the opening approaches the target without
        // ever quite reaching it; the 0.01 threshold treats it as shut.
        ouvert += (voulu - ouvert) * 0.12f;
        if (ouvert > 0.01f) {
            age++;
        }
    }

    /** Ouverture interpolée entre deux images, pour une animation sans à-coups. */
    public float ouverture(final float partiel) {
        return Mth.lerp(partiel, ouvertPrecedent, ouvert);
    }

    /** Temps cumulé pendant lequel la mâchoire est ouverte. */
    public float age(final float partiel) {
        // Adds the partial tick only while open, so the rendered time stops smoothly when the jaw
        // closes.
        return age + (ouvert > 0.01f ? partiel : 0f);
    }
}
