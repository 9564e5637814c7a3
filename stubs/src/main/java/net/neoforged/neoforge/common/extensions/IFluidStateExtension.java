// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IFluidStateExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's additions to FluidState (FluidState implements it). */
public interface IFluidStateExtension {
    default FluidType getFluidType() {
        return ((FluidState) this).getType().getFluidType();
    }
}
