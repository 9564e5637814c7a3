// Stand-in for the host class net.neoforged.neoforge.common.world.poi.ExtendPoiTypesEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.world.poi;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus so mods can add block states to existing POI types. The host reads
 * getAdditions() afterwards and makes those states count as the POI.
 */
public class ExtendPoiTypesEvent extends Event implements IModBusEvent {
    private final Map<ResourceKey<PoiType>, Set<BlockState>> additions = new LinkedHashMap<>();

    public ExtendPoiTypesEvent() {
    }

    /** Adds every state of the block. */
    public void addBlockToPoi(ResourceKey<PoiType> poi, Block block) {
        addStatesToPoi(poi, new HashSet<>(block.getStateDefinition().getPossibleStates()));
    }

    public void addStatesToPoi(ResourceKey<PoiType> poi, Set<BlockState> states) {
        additions.computeIfAbsent(poi, k -> new HashSet<>()).addAll(states);
    }

    /** Host side: the states added per POI type. */
    public Map<ResourceKey<PoiType>, Set<BlockState>> getAdditions() {
        return additions;
    }
}
