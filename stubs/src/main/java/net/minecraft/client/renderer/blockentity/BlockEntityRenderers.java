// Stand-in for the host class net.minecraft.client.renderer.blockentity.BlockEntityRenderers (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Renderer providers by block-entity type: the game's (bed, shulker box, banner) plus those registered by mods. */
public class BlockEntityRenderers {

    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type,
                                                        BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> createEntityRenderers(
            BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
        renderers.put(BlockEntityType.BED, new BedRenderer(context));
        renderers.put(BlockEntityType.SHULKER_BOX, new ShulkerBoxRenderer(context));
        renderers.put(BlockEntityType.BANNER, new BannerRenderer(context));
        // A failing provider throws as is; the game rethrows it wrapped, naming the type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
