// Stand-in for the host record net.minecraft.world.level.block.state.properties.WoodType (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;

/** A named wood kind (signs, fence gates) with its sounds. */
public record WoodType(String name, BlockSetType setType, SoundType soundType, SoundType hangingSignSoundType,
        SoundEvent fenceGateClose, SoundEvent fenceGateOpen) {
    private static final Map<String, WoodType> TYPES = new LinkedHashMap<>();

    public WoodType(String name, BlockSetType setType) {
        // Unlike Minecraft, the hanging-sign sound stays WOOD and both gate sounds are null.
        this(name, setType, SoundType.WOOD, SoundType.WOOD, null, null);
    }

    public static WoodType register(WoodType type) {
        TYPES.put(type.name(), type);
        return type;
    }
}
