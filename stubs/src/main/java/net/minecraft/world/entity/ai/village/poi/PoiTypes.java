// Stand-in for the host class net.minecraft.world.entity.ai.village.poi.PoiTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla point-of-interest types the mod extends, registered in BuiltInRegistries when this
 * class loads (before any ExtendPoiTypesEvent lookup of these keys). They start with no states: the
 * host's vanilla job blocks are not listed, the mod's are added by ExtendPoiTypesEvent.
 */
public class PoiTypes {
    public static final ResourceKey<PoiType> CLERIC = register("cleric", 1, 1);
    public static final ResourceKey<PoiType> HOME = register("home", 1, 1);
    public static final ResourceKey<PoiType> TOOLSMITH = register("toolsmith", 1, 1);

    private static ResourceKey<PoiType> register(String name, int maxTickets, int validRange) {
        ResourceKey<PoiType> key = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, key, new PoiType(Set.of(), maxTickets, validRange));
        return key;
    }
}
