// Stand-in for the host class net.minecraft.world.level.dimension.BuiltinDimensionTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
    private BuiltinDimensionTypes() {}

    public static final ResourceKey<DimensionType> OVERWORLD =
        ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.withDefaultNamespace("overworld"));
}
