// Stand-in for the host class net.minecraft.client.renderer.DimensionSpecialEffects (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

/** How a dimension's sky and fog look; chosen by the dimension type's effects id. */
public abstract class DimensionSpecialEffects {

    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new ConcurrentHashMap<>();
    private static final DimensionSpecialEffects OVERWORLD = new OverworldEffects();

    static {
        // Only the overworld is registered, but the game also has nether and end effects, so those
        // types get overworld effects here.
        EFFECTS.put(ResourceLocation.withDefaultNamespace("overworld"), OVERWORLD);
    }

    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
                                   boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    /** Host side of RegisterDimensionSpecialEffectsEvent. */
    public static void register(ResourceLocation id, DimensionSpecialEffects effects) {
        if (EFFECTS.putIfAbsent(id, effects) != null) {
            throw new IllegalStateException("Duplicate dimension special effects " + id);
        }
    }

    /** The effects named by the dimension type, overworld's when none is registered under that id. */
    public static DimensionSpecialEffects forType(DimensionType type) {
        return EFFECTS.getOrDefault(type.effectsLocation(), OVERWORLD);
    }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    public SkyType skyType() {
        return skyType;
    }

    public enum SkyType {
        NONE,
        NORMAL,
        END
    }

    /** The overworld: clouds at 192, a normal sky, fog dimmed with the daylight. */
    public static class OverworldEffects extends DimensionSpecialEffects {

        public OverworldEffects() {
            super(192.0F, true, SkyType.NORMAL, false, false);
        }

        @Override
        public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
            return fogColor.multiply(brightness * 0.94F + 0.06F, brightness * 0.94F + 0.06F, brightness * 0.91F + 0.09F);
        }

        @Override
        public boolean isFoggyAt(int x, int y) {
            return false;
        }
    }
}
