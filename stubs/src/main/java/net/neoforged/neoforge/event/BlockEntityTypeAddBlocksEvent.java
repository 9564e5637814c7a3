// Stand-in for the host class net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.event;

import java.util.Collections;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus after registration so mods can add blocks to existing block entity types. */
public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
    public BlockEntityTypeAddBlocksEvent() {
    }

    /** Adds the blocks to the type's valid blocks, so placing one of them creates that block entity. */
    public void modify(BlockEntityType<?> type, Block... blocks) {
        Collections.addAll(type.getValidBlocks(), blocks);
    }
}
