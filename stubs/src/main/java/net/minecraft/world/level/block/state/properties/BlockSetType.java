// Stand-in for the host record net.minecraft.world.level.block.state.properties.BlockSetType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named set of redstone-wood behaviour (doors, trapdoors, buttons, plates). */
public record BlockSetType(String name, boolean canOpenByHand) {
    private static final Map<String, BlockSetType> TYPES = new LinkedHashMap<>();

    public BlockSetType(String name) {
        this(name, true);
    }

    public static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name(), type);
        return type;
    }
}
