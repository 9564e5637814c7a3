// Stand-in for the host class net.neoforged.neoforge.event.EventHooks (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

/** Call sites NeoForge adds to game logic. */
public final class EventHooks {
    private EventHooks() {
    }

    /** Posts AnimalTameEvent on the game bus; true means a listener cancelled the taming. */
    public static boolean onAnimalTame(Animal animal, Player tamer) {
        return net.neoforged.neoforge.common.NeoForge.EVENT_BUS
                .post(new net.neoforged.neoforge.event.entity.living.AnimalTameEvent(animal, tamer)).isCanceled();
    }
}
