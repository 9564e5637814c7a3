// Stand-in for the host interface net.minecraft.core.RegistryAccess (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The registries of a server: the built-in ones and those read from data. */
public interface RegistryAccess extends HolderLookup.Provider {

    <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A fixed set of registries, keyed by registry id. */
    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(Iterable<? extends Registry<?>> list) {
            list.forEach(r -> registries.put(r.key().location(), r));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
            return Optional.ofNullable((Registry<T>) registries.get(key.location()));
        }
    }
}
