// Stand-in for the host class net.minecraft.client.gui.GuiGraphics (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** No pixels: a screen-sized surface that records the rectangles filled on it. */
public class GuiGraphics {

    private final int width;
    private final int height;
    private final List<Fill> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** color is ARGB. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new Fill(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), color));
    }

    public List<Fill> fills() {
        return fills;
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {}
}
