/*
 * Defines the glowing shell block, whose boolean ALLUME state sets the light to 15 when on and 0
 * when off. The constructor ties the light level to that state and precomputes the rotated
 * 12x13x12 shape for each facing. autresProprietes registers the property, completer gives it off
 * as the starting value, and a bare-hand right-click flips it on the server.
 */
package com.fentetia.karman.coquillage;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Eclaire au niveau 15 quand il est allume.
 * Clic droit (a la main) pour l'allumer ou l'eteindre.
 */
public class CoquillageLueurBlock extends CoquillageBlock {

    public static final MapCodec<CoquillageLueurBlock> CODEC = simpleCodec(CoquillageLueurBlock::new);
    /**
     * Boolean state stored under the name allume.
     */
    public static final BooleanProperty ALLUME = BooleanProperty.create("allume");

    /**
     * Pixel units: 2 to 14 across, 0 to 13 high.
     */
    private static final VoxelShape FORME = Block.box(2, 0, 2, 14, 13, 14);
    private final Map<Direction, VoxelShape> formes = new EnumMap<>(Direction.class);

    public CoquillageLueurBlock(BlockBehaviour.Properties proprietes) {
        // The light function reads ALLUME for each state: 15 when on, 0 when off.
        super(proprietes.lightLevel(etat -> etat.getValue(ALLUME) ? 15 : 0));
        for (Direction sens : Direction.values()) {
            formes.put(sens, orienter(FORME, sens));
        }
    }

    @Override
    public MapCodec<? extends CoquillageBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockState completer(BlockState etat) {
        // A new shell starts switched off.
        return etat.setValue(ALLUME, false);
    }

    @Override
    protected void autresProprietes(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this the state has no ALLUME, and reading or setting it throws
        // IllegalArgumentException.
        builder.add(ALLUME);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return formes.get(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return formes.get(state.getValue(FACING));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level niveau, BlockPos pos, Player joueur, BlockHitResult visee) {
        if (!niveau.isClientSide) {
            // cycle flips the boolean, so every click toggles it.
            niveau.setBlock(pos, state.cycle(ALLUME), Block.UPDATE_ALL);
            // Read from the old state: true means it was on and is now going out, which picks the
            // extinguish sound at pitch 1.4; otherwise the flint sound at 1.1.
            boolean etait = state.getValue(ALLUME);
            niveau.playSound(null, pos, etait ? SoundEvents.FIRE_EXTINGUISH : SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.BLOCKS, 0.6F, etait ? 1.4F : 1.1F);
        }
        // Success on the client and consume on the server.
        return InteractionResult.sidedSuccess(niveau.isClientSide());
    }
}
