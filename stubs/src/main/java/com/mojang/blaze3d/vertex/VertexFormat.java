// Stand-in for the host class com.mojang.blaze3d.vertex.VertexFormat (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.vertex;

/** A named vertex layout; the stand-in only keeps its name. */
public class VertexFormat {

    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        QUADS(4);

        /** Vertices per primitive. */
        public final int primitiveLength;

        Mode(int primitiveLength) {
            this.primitiveLength = primitiveLength;
        }
    }
}
