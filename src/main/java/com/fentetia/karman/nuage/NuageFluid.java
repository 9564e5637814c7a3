package com.fentetia.karman.nuage;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * Le fluide de nuage, en source et en coulant. Tout son comportement vient des propriétés
 * partagées de {@link NuageFluids} et du type de fluide {@code fentetia_karman:nuage}.
 */
public abstract class NuageFluid extends BaseFlowingFluid {

    protected NuageFluid(BaseFlowingFluid.Properties proprietes) {
        super(proprietes);
    }

    /** La source : un bloc plein de nuage, toujours de hauteur 8. */
    public static class Source extends NuageFluid {

        public Source(BaseFlowingFluid.Properties proprietes) {
            super(proprietes);
        }

        @Override
        public int getAmount(FluidState etat) {
            // A source is full whatever its state. It has no LEVEL to read.
            return 8;
        }

        @Override
        public boolean isSource(FluidState etat) {
            return true;
        }
    }

    /** Le nuage coulant : sa hauteur suit la propriété LEVEL, de 1 à 8. */
    public static class Flowing extends NuageFluid {

        public Flowing(BaseFlowingFluid.Properties proprietes) {
            super(proprietes);
            // A fresh flowing state starts one step below a source.
            registerDefaultState(getStateDefinition().any().setValue(LEVEL, 7));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> constructeur) {
            // The parent adds FALLING. LEVEL is added only here, so source states carry no LEVEL
            // property.
            super.createFluidStateDefinition(constructeur);
            constructeur.add(LEVEL);
        }

        @Override
        public int getAmount(FluidState etat) {
            // LEVEL runs from 1 to 8, so a flowing block is never empty. A fresh one reads 7.
            return etat.getValue(LEVEL);
        }

        @Override
        public boolean isSource(FluidState etat) {
            // Even at LEVEL 8 a flowing block is not a source.
            return false;
        }
    }
}
