// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeListBuilder (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects boxes; texture offset and mirror apply to the boxes added after them. */
public class CubeListBuilder {

    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int texU;
    private int texV;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float dx, float dy, float dz) {
        return addBox(x, y, z, dx, dy, dz, CubeDeformation.NONE, 1.0F, 1.0F);
    }

    public CubeListBuilder addBox(float x, float y, float z, float dx, float dy, float dz, CubeDeformation grow) {
        return addBox(x, y, z, dx, dy, dz, grow, 1.0F, 1.0F);
    }

    public CubeListBuilder addBox(float x, float y, float z, float dx, float dy, float dz, CubeDeformation grow,
                                  float texScaleU, float texScaleV) {
        cubes.add(new CubeDefinition(texU, texV, x, y, z, dx, dy, dz, grow, mirror, texScaleU, texScaleV));
        return this;
    }

    List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }
}
