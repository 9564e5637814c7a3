// Stand-in for the host record net.minecraft.world.entity.ai.village.poi.PoiType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A kind of point of interest: the block states that make one, how many mobs may claim it, and the
 * search range. The state set is mutable so the host can add states (ExtendPoiTypesEvent).
 */
public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
    public PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
        this.matchingStates = new HashSet<>(matchingStates);
        this.maxTickets = maxTickets;
        this.validRange = validRange;
    }

    public boolean is(BlockState state) {
        return matchingStates.contains(state);
    }
}
