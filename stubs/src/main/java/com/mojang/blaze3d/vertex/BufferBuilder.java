// Stand-in for the host class com.mojang.blaze3d.vertex.BufferBuilder (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records every vertex it is given (no GPU): position, colour, uv, overlay, light and normal. */
public class BufferBuilder implements VertexConsumer {

    private final VertexFormat.Mode mode;
    /**
     * The format is stored and passed on to MeshData, but it is never checked. A vertex missing
     * attributes keeps its defaults (white colour, zeros), whereas the game's builder throws when
     * a vertex lacks an element its format requires.
     */
    private final VertexFormat format;
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;
    private boolean built;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (built) {
            throw new IllegalStateException("Not building!");
        }
        current = new Vertex(x, y, z);
        vertices.add(current);
        return this;
    }

    private Vertex current() {
        if (current == null) {
            throw new IllegalStateException("Not building any vertex");
        }
        return current;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        current().color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int packedOverlay) {
        current().overlay = packedOverlay;
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        current().light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex v = current();
        v.nx = x;
        v.ny = y;
        v.nz = z;
        return this;
    }

    /** Ends the batch; throws when no vertex was added, as the game does. */
    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        built = true;
        if (vertices.size() % mode.primitiveLength != 0) {
            throw new IllegalStateException("Incomplete primitive: " + vertices.size() + " vertices in " + mode);
        }
        return new MeshData(List.copyOf(vertices), mode, format);
    }

    /** What was recorded so far (host and tests). */
    public List<Vertex> vertices() {
        return vertices;
    }

    public static final class Vertex {
        public final float x, y, z;
        public int color = 0xFFFFFFFF;
        public float u, v;
        public int overlay, light;
        public float nx, ny, nz;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
