// Stand-in for the host class dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Gives each player its layers, made by the registered factories the first time the player is seen. */
public final class PlayerAnimationAccess {

    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {}

    public static synchronized PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, p -> {
            Map<ResourceLocation, IAnimation> layers = new HashMap<>();
            synchronized (PlayerAnimationFactory.ANIMATION_DATA_FACTORY) {
                for (PlayerAnimationFactory.FactoryHolder.Entry entry : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
                    IAnimation layer = entry.factory().invoke(p);
                    if (layer != null) {
                        layers.put(entry.id(), layer);
                    }
                }
            }
            return new PlayerAssociatedAnimationData(layers);
        });
    }
}
