// Stand-in for the host class net.minecraft.advancements.AdvancementProgress (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which criteria of one advancement a player has; done when all of them are obtained. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(AdvancementHolder advancement) {
        this.criteria = Set.copyOf(advancement.value().criteria().keySet());
    }

    /** Marks a criterion obtained; false if unknown or already obtained. */
    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }

    public boolean isDone() {
        return !criteria.isEmpty() && obtained.containsAll(criteria);
    }

    @Override
    public String toString() {
        return "AdvancementProgress{" + obtained + " of " + criteria + "}";
    }
}
