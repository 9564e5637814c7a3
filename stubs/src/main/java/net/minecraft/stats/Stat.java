// Stand-in for the host class net.minecraft.stats.Stat (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.stats;

import java.util.Objects;

/** One statistic: a type and the value it counts (e.g. ITEM_USED of an item). Equal stats count together. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public StatType<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Stat<?> stat && stat.type == type && Objects.equals(stat.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
