// Stand-in for the host class net.minecraft.network.syncher.SynchedEntityData (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The synched values of one entity: a map keyed by accessor id. Setting a changed value notifies the owner. */
public class SynchedEntityData {
    /** Next free id per entity class, counting from the parent class's last id. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final SyncedDataHolder owner;
    private final Map<Integer, Object> values;
    private final Map<Integer, Object> defaults;
    private final Map<Integer, EntityDataAccessor<?>> accessors;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder owner, Map<Integer, Object> values,
                              Map<Integer, EntityDataAccessor<?>> accessors) {
        this.owner = owner;
        this.values = values;
        this.defaults = new HashMap<>(values);
        this.accessors = accessors;
    }

    /**
     * Ids here have no upper limit; the game's defineId throws once an id would pass 254.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_ID) {
            int id = nextId(clazz);
            NEXT_ID.put(clazz, id + 1);
            return serializer.createAccessor(id);
        }
    }

    private static int nextId(Class<?> clazz) {
        Integer own = NEXT_ID.get(clazz);
        if (own != null) return own;
        for (Class<?> parent = clazz.getSuperclass(); parent != null; parent = parent.getSuperclass()) {
            Integer inherited = NEXT_ID.get(parent);
            if (inherited != null) return inherited;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown synched data id " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown synched data id " + key.id());
        Object old = values.get(key.id());
        if (force || !java.util.Objects.equals(old, value)) {
            values.put(key.id(), key.serializer().copy(value));
            dirty = true;
            owner.onSyncedDataUpdated(key);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /** What the server hands to a client's new copy of the entity: the values that differ from their default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<DataValue<?>> getNonDefaultValues() {
        // When no value differs from its default this gives an empty list, where the game returns
        // null.
        List<DataValue<?>> changed = new ArrayList<>();
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            if (!java.util.Objects.equals(entry.getValue(), defaults.get(entry.getKey()))) {
                changed.add(new DataValue(accessors.get(entry.getKey()), entry.getValue()));
            }
        }
        return changed;
    }

    /** The client side: takes the values the server handed over, notifying the owner of each. */
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> handed) {
        for (DataValue<?> value : handed) {
            values.put(value.accessor().id(), value.value());
            owner.onSyncedDataUpdated(value.accessor());
        }
    }

    /** One synched value as it travels to a client. */
    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
    }

    /** Collects the defaults an entity declares in defineSynchedData. */
    public static class Builder {
        private final SyncedDataHolder owner;
        private final Map<Integer, Object> values = new LinkedHashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();

        public Builder(SyncedDataHolder owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate synched data id " + key.id());
            values.put(key.id(), key.serializer().copy(value));
            accessors.put(key.id(), key);
            return this;
        }

        /**
         * Unlike the game, build() does not check that every id up to the highest one was defined.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(owner, values, accessors);
        }
    }
}
