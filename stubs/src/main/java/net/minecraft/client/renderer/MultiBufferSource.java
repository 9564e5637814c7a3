// Stand-in for the host class net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** The host's source: one recording buffer per render type, nothing is sent anywhere. */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(VertexFormat.Mode.QUADS,
                    DefaultVertexFormat.NEW_ENTITY));
        }

        /** The render types asked for so far, in order. */
        public Set<RenderType> renderTypes() {
            return buffers.keySet();
        }

        /** Vertices recorded for one render type (0 if never asked for). */
        public int vertexCount(RenderType type) {
            BufferBuilder buffer = buffers.get(type);
            return buffer == null ? 0 : buffer.vertices().size();
        }

        /** Vertices recorded for every render type using this texture. */
        public int vertexCount(ResourceLocation texture) {
            int total = 0;
            for (Map.Entry<RenderType, BufferBuilder> e : buffers.entrySet()) {
                if (texture.equals(e.getKey().texture())) {
                    total += e.getValue().vertices().size();
                }
            }
            return total;
        }

        public int vertexCount() {
            int total = 0;
            for (BufferBuilder buffer : buffers.values()) {
                total += buffer.vertices().size();
            }
            return total;
        }

        /** The recording buffer of a render type, or null. */
        public BufferBuilder buffer(RenderType type) {
            return buffers.get(type);
        }
    }
}
