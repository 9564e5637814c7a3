// Stand-in for the host class net.minecraft.client.renderer.ItemBlockRenderTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Chunk render layer per block and per fluid; solid when none was set. */
public class ItemBlockRenderTypes {

    private static final Map<Block, RenderType> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<Fluid, RenderType> FLUIDS = new ConcurrentHashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        BLOCKS.put(block, type);
    }

    public static void setRenderLayer(Fluid fluid, RenderType type) {
        FLUIDS.put(fluid, type);
    }

    public static RenderType getChunkRenderType(Block block) {
        return BLOCKS.getOrDefault(block, RenderType.solid());
    }
}
