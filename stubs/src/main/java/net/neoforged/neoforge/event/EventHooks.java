// Stand-in for the host class net.neoforged.neoforge.event.EventHooks (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

/** Call sites NeoForge adds to game logic. */
public final class EventHooks {
    private EventHooks() {
    }

    /**
     * Asks whether taming the animal is vetoed; true means "cancelled". NeoForge posts an
     * AnimalTameEvent here; no listener in this host can veto, so taming always goes ahead.
     */
    public static boolean onAnimalTame(Animal animal, Player tamer) {
        return false;
    }
}
