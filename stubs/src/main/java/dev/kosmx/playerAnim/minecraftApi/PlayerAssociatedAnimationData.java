// Stand-in for the host class dev.kosmx.playerAnim.minecraftApi.PlayerAssociatedAnimationData (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** The animation layers of one player, by factory id. */
public class PlayerAssociatedAnimationData {

    private final Map<ResourceLocation, IAnimation> layers;

    PlayerAssociatedAnimationData(Map<ResourceLocation, IAnimation> layers) {
        this.layers = layers;
    }

    @Nullable
    public IAnimation get(ResourceLocation id) {
        return layers.get(id);
    }

    /** One client tick of every layer of the player (the library does it from the player's tick). */
    public void tick() {
        layers.values().forEach(IAnimation::tick);
    }
}
