// Stand-in for the host class dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Makes one animation layer for a player; factories registered by id run for every player. */
@FunctionalInterface
public interface PlayerAnimationFactory {

    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    @Nullable
    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        final List<Entry> factories = new ArrayList<>();

        FactoryHolder() {}

        public synchronized void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            // Priority is never read; the library orders layers by it.
            factories.add(new Entry(id, priority, factory));
        }

        record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {}
    }
}
