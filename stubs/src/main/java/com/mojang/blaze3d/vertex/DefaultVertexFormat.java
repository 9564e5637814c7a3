// Stand-in for the host class com.mojang.blaze3d.vertex.DefaultVertexFormat (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {

    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");
    /** The layout of entity and block-entity buffers (used by the host's buffer source). */
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
}
