// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IEntityExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's additions to Entity (Entity implements it). */
public interface IEntityExtension {
    /** Free data saved with the entity (under "NeoForgeData"); never null. */
    CompoundTag getPersistentData();

    /** How deep the entity's box is in that fluid type, from the last fluid scan; 0 when not in it. */
    double getFluidTypeHeight(FluidType type);

    /** Whether the entity's eyes are inside that fluid type. */
    boolean isEyeInFluidType(FluidType type);

    default boolean isInFluidType(FluidType type) {
        return getFluidTypeHeight(type) > 0.0;
    }

    default boolean canSwimInFluidType(FluidType type) {
        return type.canSwim((Entity) this);
    }

    /** True for entities made of several hit boxes; their pieces come from getParts(). */
    default boolean isMultipartEntity() {
        return false;
    }

    @Nullable
    default PartEntity<?>[] getParts() {
        return null;
    }
}
