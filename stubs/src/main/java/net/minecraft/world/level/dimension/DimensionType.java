// Stand-in for the host record net.minecraft.world.level.dimension.DimensionType (Minecraft 1.21.1): only the fields
// the mod reads, plus what the host's levels need (read from the dimension_type data files).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.resources.ResourceLocation;

/**
 * A dimension's kind: coordinate scale, vertical range, fixed time (if any) and its sky effects id.
 */
public record DimensionType(OptionalLong fixedTime, double coordinateScale, int minY, int height,
                            ResourceLocation effectsLocation) {

    /** How far one block of {@code from} goes in {@code to}. */
    public static double getTeleportationScale(DimensionType from, DimensionType to) {
        return from.coordinateScale() / to.coordinateScale();
    }

    public boolean hasFixedTime() { return fixedTime.isPresent(); }
}
