// Stand-in for the host class net.minecraft.client.model.geom.ModelPart (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A baked part: its own boxes, named children and a mutable pose. */
public final class ModelPart {

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void loadPose(PartPose pose) {
        this.x = pose.x;
        this.y = pose.y;
        this.z = pose.z;
        this.xRot = pose.xRot;
        this.yRot = pose.yRot;
        this.zRot = pose.zRot;
        this.xScale = 1.0F;
        this.yScale = 1.0F;
        this.zScale = 1.0F;
    }

    /** Back to the pose the part was baked with. */
    public void resetPose() {
        loadPose(initialPose);
    }

    public void copyFrom(ModelPart other) {
        this.xScale = other.xScale;
        this.yScale = other.yScale;
        this.zScale = other.zScale;
        this.xRot = other.xRot;
        this.yRot = other.yRot;
        this.zRot = other.zRot;
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        render(pose, buffer, light, overlay, -1);
    }

    /** Emits 4 vertices per face of every box of this part and its visible children. */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) {
            for (Cube cube : cubes) {
                cube.compile(pose.last(), buffer, light, overlay, color);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(pose, buffer, light, overlay, color);
        }
        pose.popPose();
    }

    /** Moves to the part's pivot (1/16 block units), rotates Z then Y then X, then scales. */
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            pose.scale(xScale, yScale, zScale);
        }
    }

    /** This part and all its descendants. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    /** One box: six quads with their texture coordinates. */
    public static class Cube {
        // face corners as indices into the 8 box corners (bit 1 = max x, 2 = max y, 4 = max z)
        private static final int[][] FACES = {
                {5, 4, 0, 1}, // down
                {3, 2, 6, 7}, // up
                {0, 4, 6, 2}, // west
                {1, 0, 2, 3}, // north
                {4, 5, 7, 6}, // east
                {5, 1, 3, 7}  // south
        };
        private static final float[][] NORMALS = {
                {0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}
        };

        private final float[][] corners = new float[8][];
        private final float[][] uvs = new float[6][];
        private final boolean mirror;

        public Cube(int texU, int texV, float x, float y, float z, float dx, float dy, float dz,
                    float growX, float growY, float growZ, boolean mirror,
                    float texWidth, float texHeight, float texScaleU, float texScaleV) {
            this.mirror = mirror;
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ;
            float x1 = x + dx + growX, y1 = y + dy + growY, z1 = z + dz + growZ;
            if (mirror) {
                float t = x1;
                x1 = x0;
                x0 = t;
            }
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[]{(i & 1) != 0 ? x1 : x0, (i & 2) != 0 ? y1 : y0, (i & 4) != 0 ? z1 : z0};
            }
            float sx = dx * texScaleU, sy = dy * texScaleV, sz = dz * texScaleU, szv = dz * texScaleV;
            float u0 = texU, u1 = texU + sz, u2 = u1 + sx, u3 = u2 + sx, u4 = u2 + sz, u5 = u4 + sx;
            float v0 = texV, v1 = texV + szv, v2 = v1 + sy;
            float[][] rects = {
                    {u1, v0, u2, v1}, {u2, v1, u3, v0}, {u0, v1, u1, v2},
                    {u1, v1, u2, v2}, {u2, v1, u4, v2}, {u4, v1, u5, v2}
            };
            for (int f = 0; f < 6; f++) {
                float[] r = rects[f];
                uvs[f] = new float[]{r[0] / texWidth, r[1] / texHeight, r[2] / texWidth, r[3] / texHeight};
            }
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
            Matrix4f matrix = pose.pose();
            Matrix3f normalMatrix = pose.normal();
            Vector3f p = new Vector3f();
            Vector3f n = new Vector3f();
            for (int f = 0; f < 6; f++) {
                float[] base = NORMALS[f];
                // With mirror set, the game's ModelPart also reverses the vertex order of each
                // face; this stub keeps the order and only negates the normal's x.
                normalMatrix.transform(mirror && base[0] != 0 ? -base[0] : base[0], base[1], base[2], n);
                float[] uv = uvs[f];
                float[][] corner = {{uv[2], uv[1]}, {uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}};
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][k]];
                    matrix.transformPosition(c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F, p);
                    buffer.addVertex(p.x(), p.y(), p.z()).setColor(color).setUv(corner[k][0], corner[k][1])
                            .setOverlay(overlay).setLight(light).setNormal(n.x(), n.y(), n.z());
                }
            }
        }
    }
}
