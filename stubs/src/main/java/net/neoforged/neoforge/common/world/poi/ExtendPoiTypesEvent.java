// Stand-in for the host class net.neoforged.neoforge.common.world.poi.ExtendPoiTypesEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.world.poi;

import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus after registration so mods can add block states to existing POI types. */
public class ExtendPoiTypesEvent extends Event implements IModBusEvent {
    public ExtendPoiTypesEvent() {
    }

    /** Every state of the block now counts as that POI. */
    public void addBlockToPoi(ResourceKey<PoiType> poi, Block block) {
        type(poi).matchingStates().addAll(block.getStateDefinition().getPossibleStates());
    }

    /** These states now count as that POI. */
    public void addStatesToPoi(ResourceKey<PoiType> poi, Set<BlockState> states) {
        type(poi).matchingStates().addAll(states);
    }

    private static PoiType type(ResourceKey<PoiType> poi) {
        PoiType type = BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(poi);
        if (type == null) {
            throw new IllegalArgumentException("Unknown POI type " + poi.location());
        }
        return type;
    }
}
