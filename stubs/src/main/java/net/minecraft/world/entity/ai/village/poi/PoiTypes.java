// Stand-in for the host class net.minecraft.world.entity.ai.village.poi.PoiTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla point-of-interest types the mod extends. */
public class PoiTypes {
    public static final ResourceKey<PoiType> CLERIC = createKey("cleric");
    public static final ResourceKey<PoiType> HOME = createKey("home");
    public static final ResourceKey<PoiType> TOOLSMITH = createKey("toolsmith");

    private static ResourceKey<PoiType> createKey(String name) {
        return ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * Host side: registers these types (with no states yet: the host's own brewing stand, smithing
     * table and beds can be added to them) so the mod's ExtendPoiTypesEvent finds them.
     */
    public static PoiType bootstrap(Registry<PoiType> registry) {
        Registry.register(registry, CLERIC, new PoiType(Set.of(), 1, 1));
        Registry.register(registry, HOME, new PoiType(Set.of(), 1, 1));
        return Registry.register(registry, TOOLSMITH, new PoiType(Set.of(), 1, 1));
    }
}
