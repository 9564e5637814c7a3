/*
 * Defines a shell block stuck to the sturdy face of a neighbouring block, with FACING as the way
 * it faces and TOUR as a random spin set at placement. The shell can hold either still water or
 * the cloud fluid source, never both. Placement reads the fluid already in the space to set these
 * flags, and canSurvive requires the block behind the shell to offer a sturdy face. updateShape
 * keeps fluid ticks going and turns the block to air when its support goes. placeLiquid and
 * pickupBlock fill and empty it, and getFluidState exposes the current fluid. Subclasses can add
 * state properties through autresProprietes and completer, and orienter turns shapes drawn facing
 * up toward any face.
 */
package com.fentetia.karman.coquillage;

import com.mojang.serialization.MapCodec;
import com.fentetia.karman.nuage.NuageFluids;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Coquillage collé à une face quelconque d'un bloc solide ({@link #FACING} = le sens qu'il
 * regarde). Il peut être gorgé d'eau ou de nuage, jamais des deux à la fois, et se vide au seau
 * (cf. {@link #pickupBlock}).
 */
public class CoquillageBlock extends Block implements SimpleWaterloggedBlock {

    public static final MapCodec<CoquillageBlock> CODEC = simpleCodec(CoquillageBlock::new);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final BooleanProperty NUAGE = BooleanProperty.create("nuage");
    /**
     * The support sits on the opposite side, at pos.relative(FACING.getOpposite()).
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    /** Le quart de tour (0 à 3) de la coquille sur elle-même, tiré au hasard à la pose. */
    public static final IntegerProperty TOUR = IntegerProperty.create("tour", 0, 3);

    /**
     * Both values are in sixteenths of a block: each shape is a 14 × 14 slab, 6 thick.
     */
    private static final float EPAISSEUR = 6.0f;
    private static final float MARGE = 1.0f;

    private final VoxelShape haut;
    private final VoxelShape bas;
    private final VoxelShape nord;
    private final VoxelShape sud;
    private final VoxelShape est;
    private final VoxelShape ouest;

    public CoquillageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The constructor calls completer, so an override runs before the subclass's own fields
        // are set and must not read them; it has to give a value to every property added by
        // autresProprietes.
        registerDefaultState(completer(defaultBlockState()
                .setValue(WATERLOGGED, false)
                .setValue(NUAGE, false)
                .setValue(FACING, Direction.UP)
                .setValue(TOUR, 0)));

        // Facing UP, the shell lies on the floor at y 0 to 6. Facing DOWN, it hangs at y 10 to 16.
        // Facing NORTH, its support is to the south, so it sits at z 10 to 16, and the other faces
        // follow the same pattern.
        haut = box(MARGE, 0.0f, MARGE, 16.0f - MARGE, EPAISSEUR, 16.0f - MARGE);
        bas = box(MARGE, 16.0f - EPAISSEUR, MARGE, 16.0f - MARGE, 16.0f, 16.0f - MARGE);
        nord = box(MARGE, MARGE, 16.0f - EPAISSEUR, 16.0f - MARGE, 16.0f - MARGE, 16.0f);
        sud = box(MARGE, MARGE, 0.0f, 16.0f - MARGE, 16.0f - MARGE, EPAISSEUR);
        est = box(0.0f, MARGE, MARGE, EPAISSEUR, 16.0f - MARGE, 16.0f - MARGE);
        ouest = box(16.0f - EPAISSEUR, MARGE, MARGE, 16.0f, 16.0f - MARGE, 16.0f - MARGE);
    }

    @Override
    public MapCodec<? extends CoquillageBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        // The switch covers all six directions. TOUR is ignored because the 14 × 14 footprint is
        // symmetric under quarter turns.
        return switch (state.getValue(FACING)) {
            case NORTH -> nord;
            case SOUTH -> sud;
            case EAST -> est;
            case WEST -> ouest;
            case DOWN -> bas;
            case UP -> haut;
        };
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader niveau, BlockPos pos) {
        Direction sens = state.getValue(FACING);
        BlockPos support = pos.relative(sens.getOpposite());
        // Example: FACING = UP puts the support directly below, and that block's UP face must be
        // sturdy.
        return niveau.getBlockState(support).isFaceSturdy(niveau, support, sens);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState voisin, LevelAccessor niveau,
            BlockPos pos, BlockPos voisinPos) {
        // Fluid ticks are rescheduled on every neighbour change so the contained water or cloud
        // keeps flowing into neighbours.
        if (state.getValue(WATERLOGGED)) {
            niveau.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(niveau));
        }
        if (state.getValue(NUAGE)) {
            niveau.scheduleTick(pos, NuageFluids.SOURCE.get(), NuageFluids.SOURCE.get().getTickDelay(niveau));
        }
        // Only a change on the support side can remove the shell. The result is plain air, so a
        // contained fluid is not kept.
        return direction == state.getValue(FACING).getOpposite() && !state.canSurvive(niveau, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, direction, voisin, niveau, pos, voisinPos);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        FluidState fluide = contexte.getLevel().getFluidState(contexte.getClickedPos());
        // Only the water source type matches here, so flowing water leaves the flag false. The
        // cloud is tested only when there is no water, which keeps the two flags exclusive.
        boolean eau = fluide.getType() == Fluids.WATER;
        boolean nuage = !eau && fluide.getType() == NuageFluids.SOURCE.get();
        BlockState pose = defaultBlockState()
                .setValue(WATERLOGGED, eau)
                .setValue(NUAGE, nuage)
                .setValue(FACING, contexte.getClickedFace())
                // Quart de tour aléatoire, de 0 à 3.
                .setValue(TOUR, contexte.getLevel().getRandom().nextInt(4));
        // Returning null cancels the placement when the clicked face cannot hold the shell.
        return pose.canSurvive(contexte.getLevel(), contexte.getClickedPos()) ? pose : null;
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player joueur, BlockGetter niveau, BlockPos pos, BlockState state,
            Fluid fluide) {
        // Une coquille n'accueille qu'un seul remplissage à la fois, jamais les deux à vrai.
        if (state.getValue(WATERLOGGED) || state.getValue(NUAGE)) {
            return false;
        }
        // Only the two source fluids are accepted, and only into an empty shell.
        return fluide == Fluids.WATER || fluide == NuageFluids.SOURCE.get();
    }

    @Override
    public boolean placeLiquid(LevelAccessor niveau, BlockPos pos, BlockState state, FluidState fluide) {
        if (state.getValue(WATERLOGGED) || state.getValue(NUAGE)) {
            return false;
        }
        // The state change and tick happen on the server only, but true is returned on both sides
        // so the bucket behaves the same on each.
        if (fluide.getType() == Fluids.WATER) {
            if (!niveau.isClientSide()) {
                niveau.setBlock(pos, state.setValue(WATERLOGGED, true), Block.UPDATE_ALL);
                niveau.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(niveau));
            }
            return true;
        }
        if (fluide.getType() == NuageFluids.SOURCE.get()) {
            if (!niveau.isClientSide()) {
                niveau.setBlock(pos, state.setValue(NUAGE, true), Block.UPDATE_ALL);
                niveau.scheduleTick(pos, NuageFluids.SOURCE.get(), NuageFluids.SOURCE.get().getTickDelay(niveau));
            }
            return true;
        }
        return false;
    }

    @Override
    public ItemStack pickupBlock(@Nullable Player joueur, LevelAccessor niveau, BlockPos pos, BlockState state) {
        // The cloud is checked first. canSurvive only depends on FACING, which is unchanged, so
        // testing the old state gives the same answer as the new one; a shell that can no longer
        // survive is broken with drops.
        if (state.getValue(NUAGE)) {
            niveau.setBlock(pos, state.setValue(NUAGE, false), Block.UPDATE_ALL);
            if (!state.canSurvive(niveau, pos)) {
                niveau.destroyBlock(pos, true);
            }
            return new ItemStack(NuageFluids.SEAU.get());
        }
        if (state.getValue(WATERLOGGED)) {
            niveau.setBlock(pos, state.setValue(WATERLOGGED, false), Block.UPDATE_ALL);
            if (!state.canSurvive(niveau, pos)) {
                niveau.destroyBlock(pos, true);
            }
            return new ItemStack(Items.WATER_BUCKET);
        }
        // A shell holding nothing gives back an empty stack.
        return ItemStack.EMPTY;
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        // The cloud's pickup sound is returned even when the shell held water.
        return NuageFluids.SOURCE.get().getPickupSound();
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Example: TOUR 3 with CLOCKWISE_90 gives (3 + 1) % 4 = 0. For horizontal faces, FACING
        // turns while TOUR is left as it is.
        if (state.getValue(FACING).getAxis() == Direction.Axis.Y) {
            int pas = switch (rotation) {
                case CLOCKWISE_90 -> 1;
                case CLOCKWISE_180 -> 2;
                case COUNTERCLOCKWISE_90 -> 3;
                case NONE -> 0;
            };
            // Posée sur l'axe vertical, la coquille tourne sur elle-même : on décale son quart de tour.
            return state.setValue(TOUR, (state.getValue(TOUR) + pas) % 4);
        }
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // getRotation gives CLOCKWISE_180 when the mirror flips FACING's axis, else NONE. A
        // north-facing shell mirrored LEFT_RIGHT therefore ends up facing south, while UP and DOWN
        // shells are never changed.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Water is checked first; a shell with neither flag falls back to the default fluid state.
        if (state.getValue(WATERLOGGED)) {
            return Fluids.WATER.getSource(false);
        }
        return state.getValue(NUAGE) ? NuageFluids.SOURCE.get().defaultFluidState() : super.getFluidState(state);
    }

    /** À redéfinir pour donner une valeur par défaut aux propriétés ajoutées via {@link #autresProprietes}. */
    protected BlockState completer(BlockState etat) {
        // The default adds nothing; it is called from the constructor, before subclass fields
        // exist.
        return etat;
    }

    /**
     * Tourne une forme dessinée pour un coquillage tourné vers le haut (cotes sur un cube de 16)
     * vers la face {@code sens}.
     */
    protected static VoxelShape orienter(VoxelShape forme, Direction sens) {
        if (sens == Direction.UP) {
            return forme;
        }
        VoxelShape tournee = Shapes.empty();
        for (AABB boite : forme.toAabbs()) {
            // AABB coordinates are in block units (0 to 1), so they are scaled back to sixteenths
            // for box().
            double x0 = boite.minX * 16, y0 = boite.minY * 16, z0 = boite.minZ * 16;
            double x1 = boite.maxX * 16, y1 = boite.maxY * 16, z1 = boite.maxZ * 16;
            double[] coins = switch (sens) {
                // Each case maps the upward box to the target face; with y 0 to 6, NORTH gives z
                // 10 to 16, DOWN gives y 10 to 16 and EAST gives x 0 to 6, matching the fixed
                // shapes built in the constructor.
                case NORTH -> new double[] {x0, z0, 16 - y1, x1, z1, 16 - y0};
                case SOUTH -> new double[] {x0, 16 - z1, y0, x1, 16 - z0, y1};
                case EAST -> new double[] {y0, x0, z0, y1, x1, z1};
                case WEST -> new double[] {16 - y1, x0, z0, 16 - y0, x1, z1};
                case DOWN -> new double[] {x0, 16 - y1, z0, x1, 16 - y0, z1};
                case UP -> new double[] {x0, y0, z0, x1, y1, z1};
            };
            // Every box of the input shape is turned separately and joined into one shape,
            // starting from an empty one.
            tournee = Shapes.or(tournee,
                    box(coins[0], coins[1], coins[2], coins[3], coins[4], coins[5]));
        }
        return tournee;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATERLOGGED, NUAGE, FACING, TOUR);
        // The Block constructor builds the state definition, so this hook runs during super() and
        // an override must not use instance fields.
        autresProprietes(builder);
    }

    /** Propriétés supplémentaires d'une sous-classe, à enregistrer avec les quatre propriétés ci-dessus. */
    protected void autresProprietes(StateDefinition.Builder<Block, BlockState> builder) {
    }
}
