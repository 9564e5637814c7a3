// Stand-in for the host class net.neoforged.neoforge.fluids.FluidType (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.SoundAction;

/** How a kind of fluid acts on entities and blocks: swimming, pushing, drowning, hydrating, sounds. */
public class FluidType {
    /**
     * The type every vanilla fluid reports here (NeoForge has one per vanilla fluid). It claims no
     * behaviour: water and lava keep acting through the vanilla code paths and fluid tags.
     */
    public static final FluidType VANILLA = new FluidType(Properties.create()
            .descriptionId("fluid.minecraft.vanilla").canSwim(false).canPushEntity(false));

    private final String descriptionId;
    private final float fallDistanceModifier;
    private final boolean canExtinguish;
    private final boolean canConvertToSource;
    private final boolean supportsBoating;
    private final boolean canHydrate;
    private final boolean canSwim;
    private final boolean canDrown;
    private final boolean canPushEntity;
    private final double motionScale;
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.fallDistanceModifier = properties.fallDistanceModifier;
        this.canExtinguish = properties.canExtinguish;
        this.canConvertToSource = properties.canConvertToSource;
        this.supportsBoating = properties.supportsBoating;
        this.canHydrate = properties.canHydrate;
        this.canSwim = properties.canSwim;
        this.canDrown = properties.canDrown;
        this.canPushEntity = properties.canPushEntity;
        this.motionScale = properties.motionScale;
        this.sounds = Map.copyOf(properties.sounds);
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Whether two sources beside an empty cell (over solid ground or a source) make a new source there. */
    public boolean canConvertToSource(LevelReader level) {
        return canConvertToSource;
    }

    /** Whether the fluid keeps farmland moist. */
    public boolean canHydrate(FluidState state, BlockGetter getter, BlockPos pos, BlockState source, BlockPos sourcePos) {
        return canHydrate;
    }

    public boolean canSwim(Entity entity) {
        return canSwim;
    }

    /** The sound played for the action (bucket fill/empty, vaporize), or null. */
    @Nullable
    public SoundEvent getSound(SoundAction action) {
        return sounds.get(action);
    }

    @Override
    public String toString() {
        return "FluidType[" + descriptionId + "]";
    }

    /** Builder of a fluid type's settings; defaults are those of a plain water-like fluid. */
    public static final class Properties {
        private String descriptionId = "fluid.unnamed";
        private float fallDistanceModifier = 0.5F;
        private boolean canExtinguish;
        private boolean canConvertToSource;
        private boolean supportsBoating;
        private boolean canHydrate;
        private boolean canSwim = true;
        private boolean canDrown;
        private boolean canPushEntity = true;
        private double motionScale = 0.014;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties fallDistanceModifier(float fallDistanceModifier) {
            this.fallDistanceModifier = fallDistanceModifier;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            this.canHydrate = canHydrate;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canPushEntity(boolean canPushEntity) {
            this.canPushEntity = canPushEntity;
            return this;
        }

        public Properties motionScale(double motionScale) {
            this.motionScale = motionScale;
            return this;
        }

        /** Accepted for the mod's builder chain; the stand-in has no buoyancy or heat model. */
        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
