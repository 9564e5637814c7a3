/*
 * Plays a looping rumble while a geyser erupts, fixed at the block's horizontal centre and 6
 * blocks above its water surface. On each tick it stops once the block entity has been removed or
 * is no longer erupting.
 */
package com.fentetia.karman.client;

import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

final class GrondementDeGeyser extends AbstractTickableSoundInstance {
    private final CoeurDuGeyserBlockEntity coeur;

    GrondementDeGeyser(CoeurDuGeyserBlockEntity coeur) {
        /* Le son des élytres, joué grave et en boucle, sert de grondement. */
        super(SoundEvents.ELYTRA_FLYING, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.coeur = coeur;
        this.looping = true;
        this.delay = 0;
        // The volume is above 1 and falls off linearly with distance, so the rumble carries well
        // beyond the column.
        this.volume = 6.0F;
        this.pitch = 0.45F;
        this.attenuation = Attenuation.LINEAR;
        // The position is read once here, so later changes to the water surface do not move the
        // sound.
        this.x = coeur.getBlockPos().getX() + 0.5;
        this.y = coeur.surfaceDeLEau() + 6.0;
        this.z = coeur.getBlockPos().getZ() + 0.5;
    }

    @Override
    public void tick() {
        if (this.coeur.isRemoved() || !this.coeur.enEruption()) {
            // Once stopped, the looping sound ends; a new instance is needed for the next
            // eruption.
            this.stop();
        }
    }
}
