// Stand-in for the host class net.minecraft.advancements.critereon.ContextAwarePredicate (Minecraft 1.21.1): a condition on an entity.
package net.minecraft.advancements.critereon;

import java.util.List;
import net.minecraft.world.entity.Entity;

/** All of its entity conditions must hold (loot-context conditions are not modelled). */
public class ContextAwarePredicate {
    private final List<EntityPredicate> conditions;

    public ContextAwarePredicate(List<EntityPredicate> conditions) {
        this.conditions = List.copyOf(conditions);
    }

    public boolean matches(Entity entity) {
        return conditions.stream().allMatch(c -> c.matches(entity));
    }

    public List<EntityPredicate> conditions() {
        return conditions;
    }
}
