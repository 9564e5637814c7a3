// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeDefinition (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** One box as declared by a CubeListBuilder, baked against the layer's texture size. */
public final class CubeDefinition {

    private final int texU;
    private final int texV;
    private final float x, y, z, dx, dy, dz;
    private final CubeDeformation grow;
    private final boolean mirror;
    private final float texScaleU;
    private final float texScaleV;

    CubeDefinition(int texU, int texV, float x, float y, float z, float dx, float dy, float dz,
                   CubeDeformation grow, boolean mirror, float texScaleU, float texScaleV) {
        this.texU = texU;
        this.texV = texV;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.grow = grow;
        this.mirror = mirror;
        this.texScaleU = texScaleU;
        this.texScaleV = texScaleV;
    }

    ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, x, y, z, dx, dy, dz, grow.growX, grow.growY, grow.growZ,
                mirror, texWidth, texHeight, texScaleU, texScaleV);
    }
}
