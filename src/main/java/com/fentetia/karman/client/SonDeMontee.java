/*
 * A looping elytra-flight sound that follows the player, rising in volume and pitch with the climb
 * intensity from MonteeClient, and stopping once that intensity falls to zero or the player is
 * removed.
 */
package com.fentetia.karman.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

final class SonDeMontee extends AbstractTickableSoundInstance {

    private final LocalPlayer joueur;

    SonDeMontee(LocalPlayer joueur) {
        super(SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.joueur = joueur;
        this.looping = true;
        this.delay = 0;
        // quiet until the first tick applies the intensity-based volume.
        this.volume = 0.1f;
        suivre();
    }

    @Override
    public void tick() {
        float intensite = MonteeClient.intensite();
        // once stopped, MonteeClient sees it inactive and starts a fresh instance when a climb
        // resumes.
        if (joueur.isRemoved() || intensite <= 0.0f) {
            stop();
            return;
        }
        // frêle au pied du geyser, puissant dans le jet final
        this.volume = 0.3f + 0.9f * intensite;
        this.pitch = 0.6f + 0.7f * intensite;
        suivre();
    }

    private void suivre() {
        this.x = joueur.getX();
        this.y = joueur.getY();
        this.z = joueur.getZ();
    }
}
