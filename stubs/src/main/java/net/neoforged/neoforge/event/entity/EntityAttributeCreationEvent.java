// Stand-in for the host class net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus so mods give their living entity types an attribute set. */
public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    public EntityAttributeCreationEvent() {
    }

    /** Records the type's attributes in the host's table (DefaultAttributes). */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Types given attributes twice don't throw here, unlike NeoForge.
        DefaultAttributes.put(type, supplier);
    }
}
