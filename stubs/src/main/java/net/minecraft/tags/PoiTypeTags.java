// Stand-in for the host class net.minecraft.tags.PoiTypeTags (Minecraft 1.21.1): only what the host reaches.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public final class PoiTypeTags {
    private PoiTypeTags() {}

    /** Points of interest a bee takes for a home. */
    public static final TagKey<PoiType> BEE_HOME = TagKey.create(Registries.POINT_OF_INTEREST_TYPE,
            ResourceLocation.withDefaultNamespace("bee_home"));
}
