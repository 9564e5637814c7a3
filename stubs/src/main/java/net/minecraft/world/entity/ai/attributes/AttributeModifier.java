// Stand-in for the host record net.minecraft.world.entity.ai.attributes.AttributeModifier (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute's value, identified by id so it can be found and removed. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

    /** How the amount is applied (see AttributeInstance.getValue). */
    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_BASE,
        ADD_MULTIPLIED_TOTAL
    }
}
