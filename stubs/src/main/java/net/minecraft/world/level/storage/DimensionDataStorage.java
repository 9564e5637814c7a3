// Stand-in for the host class net.minecraft.world.level.storage.DimensionDataStorage (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data by name. save() writes dirty entries to tags held in memory; after
 * forget() (a reload), the next computeIfAbsent reads them back through the factory.
 */
public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    @Nullable
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(@Nullable HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            // The factory's DataFixTypes is ignored. Tags come back as save() wrote them, whereas
            // the game first runs data fixing on them.
            data = factory.deserializer().apply(saved.get(name).getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes every dirty entry (as {"data": ...}) and clears its dirty flag. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.put("data", entry.getValue().save(new CompoundTag(), registries));
            saved.put(entry.getKey(), tag);
            entry.getValue().setDirty(false);
        }
    }

    /** Drops the live objects, as a restart would; saved tags stay. */
    public void forget() {
        cache.clear();
    }
}
