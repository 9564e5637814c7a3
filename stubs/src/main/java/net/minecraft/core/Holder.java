// Stand-in for the host interface net.minecraft.core.Holder (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A reference to a value, registered (Reference) or not (Direct). */
public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(ResourceLocation id);

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public boolean is(ResourceLocation id) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
    }

    /** A holder bound to an entry of a registry. */
    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public boolean isBound() { return true; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public boolean is(ResourceLocation id) { return key.location().equals(id); }

        @Override public boolean is(ResourceKey<T> other) { return key == other; }

        /**
         * Asks the owning registry's tag source on each call and never throws, whereas the game's
         * Reference checks the tags bound to it and throws IllegalStateException when none have
         * been bound yet.
         */
        @Override public boolean is(TagKey<T> tag) { return owner.tagMembers(tag).contains(key.location()); }

        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
