package com.fentetia.karman.nuage;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Nuage teint : un sol de nuage plein et coloré, enregistré une fois par colorant
 * ({@link NuagesDeColorant}) et par teinte de coquillage. Il compte comme du nuage, pas comme
 * de la terre ; ce n’est pas un {@link NuageSolideBlock}. */
public class NuageColoreBlock extends Block {

    /**
     * Only the properties are carried: the colour lives in the map colour given at registration.
     */
    public static final MapCodec<NuageColoreBlock> CODEC = simpleCodec(NuageColoreBlock::new);

    /**
     * The colour arrives through these properties' map colour. The class keeps no state of its
     * own.
     */
    public NuageColoreBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /**
     * Each block class must answer with a codec for its own type.
     */
    @Override
    public MapCodec<NuageColoreBlock> codec() {
        return CODEC;
    }
}
