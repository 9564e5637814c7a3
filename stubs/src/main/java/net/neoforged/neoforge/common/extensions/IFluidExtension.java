// Stand-in for the host interface net.neoforged.neoforge.common.extensions.IFluidExtension (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common.extensions;

import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's additions to Fluid (Fluid implements it). */
public interface IFluidExtension {
    /** The fluid's type; vanilla fluids share FluidType.VANILLA, modded ones (BaseFlowingFluid) report their own. */
    default FluidType getFluidType() {
        // Water and lava share this type here; NeoForge gives each its own.
        return FluidType.VANILLA;
    }
}
