// Stand-in for the host class net.minecraft.client.renderer.GameRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Owns the main camera and the shader programs. */
public class GameRenderer {

    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    private final Camera mainCamera = new Camera();

    /** Host: true when the camera stands behind the player, who is then drawn in the frame. */
    public boolean thirdPerson;

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return POSITION_TEX_COLOR;
    }
}
