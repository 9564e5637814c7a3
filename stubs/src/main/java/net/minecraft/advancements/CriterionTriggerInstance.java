// Stand-in for the host interface net.minecraft.advancements.CriterionTriggerInstance (Minecraft 1.21.1): a trigger's conditions.
package net.minecraft.advancements;

/** The conditions of one criterion, read from the advancement's "conditions" object. */
public interface CriterionTriggerInstance {
}
