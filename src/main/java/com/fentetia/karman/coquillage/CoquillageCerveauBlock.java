/*
 * Defines the brain shell block, whose 14x12x14 shape is rotated for each facing and precomputed
 * once per instance in the constructor. stepOn may set a living entity on fire when the shell
 * faces up, and useItemOn turns a used breeze rod into a blaze rod while passing every other item
 * to the parent. Both effects run only on the server and finish with particles and a sound.
 */
package com.fentetia.karman.coquillage;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Coquillage cerveau : marcher dessus peut enflammer, et une baguette de breeze utilisee dessus devient
 * une baguette de blaze.
 */
public class CoquillageCerveauBlock extends CoquillageBlock {

    /**
     * Codec that rebuilds the block from its properties through the constructor.
     */
    public static final MapCodec<CoquillageCerveauBlock> CODEC = simpleCodec(CoquillageCerveauBlock::new);

    /**
     * Pixel units: 1 to 15 across, 0 to 12 high.
     */
    private static final VoxelShape FORME = Block.box(1, 0, 1, 15, 12, 15);
    /**
     * Filled for all six directions in the constructor, so the lookups by FACING below always find
     * a shape.
     */
    private final Map<Direction, VoxelShape> formes = new EnumMap<>(Direction.class);

    public CoquillageCerveauBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        for (Direction sens : Direction.values()) {
            formes.put(sens, orienter(FORME, sens));
        }
    }

    @Override
    public MapCodec<? extends CoquillageBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        // The same rotated shape serves as both outline and collision.
        return formes.get(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return formes.get(state.getValue(FACING));
    }

    @Override
    public void stepOn(Level niveau, BlockPos pos, BlockState state, Entity entite) {
        // Seulement quand le cerveau est tourne vers le haut.
        if (state.getValue(FACING) == Direction.UP && !niveau.isClientSide && entite instanceof LivingEntity vivant) {
            // Only entities burning for fewer than 8 ticks can be lit, with a 1 in 18 chance per
            // stepOn call; 1.2 seconds is 24 ticks of fire.
            if (vivant.getRemainingFireTicks() < 8 && niveau.random.nextInt(18) == 0) {
                vivant.igniteForSeconds(1.2F);
                if (niveau instanceof ServerLevel serveur) {
                    serveur.sendParticles(ParticleTypes.FLAME,
                            pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                            6, 0.25, 0.08, 0.25, 0.01);
                }
                // A null player makes the sound heard by everyone nearby.
                niveau.playSound(null, pos, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.35F, 1.4F);
            }
        }
        // Called in every case so the parent's stepping behaviour still runs.
        super.stepOn(niveau, pos, state, entite);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack pile, BlockState etat, Level niveau, BlockPos pos,
                                              Player joueur, InteractionHand main, BlockHitResult visee) {
        if (!pile.is(Items.BREEZE_ROD)) {
            // Any item other than a breeze rod keeps the parent's handling.
            return super.useItemOn(pile, etat, niveau, pos, joueur, main, visee);
        }
        if (!niveau.isClientSide) {
            // The rod is shrunk first: if it was the last one, the blaze rod takes its hand slot;
            // otherwise it goes to the inventory, or is dropped at the player if the inventory is
            // full.
            pile.shrink(1);
            ItemStack baton = new ItemStack(Items.BLAZE_ROD);
            if (pile.isEmpty()) {
                joueur.setItemInHand(main, baton);
            } else if (!joueur.getInventory().add(baton)) {
                joueur.drop(baton, false);
            }
            if (niveau instanceof ServerLevel serveur) {
                serveur.sendParticles(ParticleTypes.FLAME,
                        pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                        8, 0.2, 0.12, 0.2, 0.02);
            }
            niveau.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.7F, 1.15F);
        }
        // Success on the client and consume on the server, so both sides agree the click was used.
        return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
    }
}
