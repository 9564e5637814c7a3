// Stand-in for the host class net.minecraft.client.renderer.RenderType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** A render type is its name plus, for entity types, a texture; one instance per pair. */
public class RenderType {

    private static final Map<Key, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    @Nullable private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /**
     * Types are interned by name and texture, so each pair gives one instance; in the game a
     * render type also carries a vertex format, shader and blend state, none of which exist here.
     */
    private static RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(new Key(name, texture), k -> new RenderType(k.name, k.texture));
    }

    public static RenderType solid() {
        return of("solid", null);
    }

    public static RenderType cutout() {
        return of("cutout", null);
    }

    public static RenderType translucent() {
        return of("translucent", null);
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return of("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return of("entity_translucent_emissive", texture);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return of("eyes", texture);
    }

    public String name() {
        return name;
    }

    /** The texture bound by this type, or null for the block layers. */
    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }

    private record Key(String name, @Nullable ResourceLocation texture) {
        Key {
            Objects.requireNonNull(name);
        }
    }
}
