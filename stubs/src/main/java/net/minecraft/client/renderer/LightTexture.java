// Stand-in for the host class net.minecraft.client.renderer.LightTexture (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

public class LightTexture {

    /** Block light 15 and sky light 15, packed. */
    public static final int FULL_BRIGHT = 15728880;

    /** Packs block and sky light (0-15) the way the game does. */
    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
