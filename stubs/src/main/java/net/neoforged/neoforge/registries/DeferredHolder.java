// Stand-in for the host class net.neoforged.neoforge.registries.DeferredHolder (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A holder that finds its value in its registry once that registry's registration has run. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    private Holder.Reference<R> reference() {
        // This stub looks the holder up again on every call and yields null when the registry
        // itself is missing, so get() then throws NullPointerException; NeoForge caches the holder
        // once bound and throws IllegalStateException from get() when the registry is absent.
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        return registry == null ? null : registry.getHolder(key).orElse(null);
    }

    /** The value; throws before the registry has bound it. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Holder.Reference<R> ref = reference();
        if (ref == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) ref.value();
    }

    @Override
    public R value() { return get(); }

    @Override
    public boolean isBound() { return reference() != null; }

    public ResourceLocation getId() { return key.location(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean is(ResourceLocation id) { return key.location().equals(id); }

    @Override
    public boolean is(ResourceKey<R> other) { return key == other; }

    @Override
    public boolean is(TagKey<R> tag) {
        Holder.Reference<R> ref = reference();
        return ref != null && ref.is(tag);
    }

    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
