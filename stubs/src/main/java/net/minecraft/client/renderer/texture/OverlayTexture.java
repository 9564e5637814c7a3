// Stand-in for the host class net.minecraft.client.renderer.texture.OverlayTexture (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    /** u 0 (no white flash), v 10 (no red hurt tint). */
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }

    /** u from the white flash amount, v 3 when hurt, else 10. */
    public static int pack(float whiteOverlay, boolean hurt) {
        return pack((int) (whiteOverlay * 15.0F), hurt ? 3 : 10);
    }
}
