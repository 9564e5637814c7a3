// Stand-in for the host class com.mojang.blaze3d.vertex.MeshData (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** A finished batch of vertices. */
public record MeshData(List<BufferBuilder.Vertex> vertices, VertexFormat.Mode mode, VertexFormat format) {

    public int vertexCount() {
        return vertices.size();
    }
}
