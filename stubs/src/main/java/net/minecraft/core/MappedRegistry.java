// Stand-in for the host class net.minecraft.core.MappedRegistry (Minecraft 1.21.1): a plain registry map.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Entries in registration order, with a reverse map and one bound holder per entry. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new LinkedHashMap<>();
    /** Where tag members come from: set by the host, which reads the data files. */
    private Function<TagKey<T>, Set<ResourceLocation>> tagSource = t -> Set.of();

    /** For a defaulted registry (blocks, items...): what an unknown id gives. */
    @Nullable
    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // This stub has no frozen check, so entries can be added at any time, whereas the game's
        // MappedRegistry throws once the registry has been frozen.
        if (byId.containsKey(id.location())) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(this, id, value);
        byId.put(id.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    public void setTagSource(Function<TagKey<T>, Set<ResourceLocation>> source) {
        tagSource = source;
        tags.clear();
    }

    /** The ids carrying a tag. */
    public Set<ResourceLocation> tagMembers(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, t -> new LinkedHashSet<>(tagSource.apply(t)));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        if (h == null && defaultId != null) h = byId.get(defaultId);
        return h == null ? null : h.value();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceKey<T> id) {
        return id == null ? null : get(id.location());
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        // For a defaulted registry, an unregistered value still gives null here, while the game's
        // DefaultedMappedRegistry returns the default id.
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byId.values().forEach(h -> m.put(h.key(), h.value()));
        return m.entrySet();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.location()));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    @Override
    public Stream<T> getTagValues(TagKey<T> tag) {
        return tagMembers(tag).stream().map(this::get).filter(v -> v != null);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
