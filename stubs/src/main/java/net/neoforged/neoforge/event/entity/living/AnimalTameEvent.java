// Stand-in for the host class net.neoforged.neoforge.event.entity.living.AnimalTameEvent (NeoForge 21.1): posted by EventHooks.onAnimalTame.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player is about to tame an animal; cancelling it stops the taming. */
public class AnimalTameEvent extends Event implements ICancellableEvent {
    private final Animal animal;
    private final Player tamer;

    public AnimalTameEvent(Animal animal, Player tamer) {
        this.animal = animal;
        this.tamer = tamer;
    }
}
