// Stand-in for the host record net.minecraft.world.level.block.entity.BannerPatternLayers (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

/** The pattern layers of a banner, bottom first. */
public record BannerPatternLayers(List<Layer> layers) {
    public static final BannerPatternLayers EMPTY = new BannerPatternLayers(List.of());

    /** One pattern (by id) in one colour. */
    public record Layer(ResourceLocation pattern, DyeColor color) {
    }
}
