// Stand-in for the host class net.minecraft.stats.StatType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A family of statistics keyed by a value (an item, a block...). */
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return name;
    }
}
