/*
 * Exposes a write accessor for the player's jumpTriggerTime field through a Mixin accessor
 * interface.
 */
package com.fentetia.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * ─────────────────────────────────────────────────────────────────────────
 *  Accès en écriture au champ jumpTriggerTime du joueur.
 * ─────────────────────────────────────────────────────────────────────────
 */
@Mixin(Player.class)
public interface DelaiDeSautJoueur {

    /**
     * Mixin applies this interface to Player, so callers cast a player to it to set the field.
     */
    @Accessor("jumpTriggerTime")
    void fentetia$delaiDeSaut(int delai);
}
