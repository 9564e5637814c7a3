// Stand-in for the host class net.minecraft.client.resources.model.Material (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** A sprite of an atlas; its buffer draws with the atlas texture. */
public class Material {

    private final ResourceLocation atlasLocation;
    private final ResourceLocation texture;

    public Material(ResourceLocation atlasLocation, ResourceLocation texture) {
        this.atlasLocation = atlasLocation;
        this.texture = texture;
    }

    public ResourceLocation texture() {
        return texture;
    }

    /** The buffer of the render type made for the atlas (uvs are not remapped to the sprite here). */
    public VertexConsumer buffer(MultiBufferSource bufferSource, Function<ResourceLocation, RenderType> renderType) {
        // Minecraft wraps it so model uvs land inside the sprite.
        return bufferSource.getBuffer(renderType.apply(atlasLocation));
    }
}
