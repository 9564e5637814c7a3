// Stand-in for the host class net.minecraft.client.renderer.texture.TextureAtlas (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** No image: each sprite asked for gets the next cell of a 64 x 64 grid. */
public class TextureAtlas {

    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private static final int GRID = 64;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public synchronized TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            // Unknown names get a cell here; Minecraft returns its missing sprite.
            int index = sprites.size() % (GRID * GRID);
            float u0 = (index % GRID) / (float) GRID;
            float v0 = (index / GRID) / (float) GRID;
            return new TextureAtlasSprite(u0, u0 + 1.0F / GRID, v0, v0 + 1.0F / GRID);
        });
    }
}
