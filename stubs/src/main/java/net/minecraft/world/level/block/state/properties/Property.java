// Stand-in for the host class net.minecraft.world.level.block.state.properties.Property (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named block-state property with a finite, ordered set of values. */
public abstract class Property<T extends Comparable<T>> {
    /**
     * No equals or hashCode, so properties compare by identity; Minecraft's compare name and value
     * class.
     */
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    /** All values, in order. */
    public abstract Collection<T> getPossibleValues();

    /** The text form of a value. */
    public abstract String getName(T value);

    /** The value whose text form is the given name. */
    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}";
    }
}
