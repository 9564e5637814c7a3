// Stand-in for the host class net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event.brewing;

import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.bus.api.Event;

/** Posted on NeoForge.EVENT_BUS while the host builds its brewing table; mixes go into the builder. */
public class RegisterBrewingRecipesEvent extends Event {
    private final PotionBrewing.Builder builder;

    public RegisterBrewingRecipesEvent(PotionBrewing.Builder builder) {
        this.builder = builder;
    }

    public PotionBrewing.Builder getBuilder() {
        return builder;
    }
}
