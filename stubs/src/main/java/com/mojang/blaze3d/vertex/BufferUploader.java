// Stand-in for the host class com.mojang.blaze3d.vertex.BufferUploader (Minecraft 1.21.1): only what the mod uses.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** "Draws" a mesh by recording it with the shader texture bound at that moment. */
public class BufferUploader {

    private static final List<Draw> DRAWS = new ArrayList<>();

    public static void drawWithShader(MeshData mesh) {
        DRAWS.add(new Draw(RenderSystem.getShaderTexture(0), mesh));
    }

    /** Every mesh drawn so far (host and tests). */
    public static List<Draw> draws() {
        return DRAWS;
    }

    public record Draw(ResourceLocation texture, MeshData mesh) {}
}
