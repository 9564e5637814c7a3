// Stand-in for the host class net.minecraft.client.Camera (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the view is and where it looks. */
public class Camera {

    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    /** Host: places the camera (e.g. at the player's eyes). */
    public void setup(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
