// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Registers sky/fog effects under the id a dimension type names as its "effects". */
public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {

    public RegisterDimensionSpecialEffectsEvent() {}

    public void register(ResourceLocation dimensionEffects, DimensionSpecialEffects effects) {
        DimensionSpecialEffects.register(dimensionEffects, effects);
    }
}
