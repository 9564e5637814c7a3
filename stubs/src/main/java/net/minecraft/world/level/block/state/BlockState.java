// Stand-in for the host class net.minecraft.world.level.block.state.BlockState (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.state;


import com.google.common.collect.ImmutableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.extensions.IBlockStateExtension;

/** A block with a value for each of its properties; asks its block for behaviour. */
public class BlockState extends StateHolder<Block, BlockState> implements IBlockStateExtension {

    public BlockState(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    private BlockBehaviour.Properties props() {
        return owner.properties();
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean is(Holder<Block> holder) {
        return holder.value() == owner;
    }

    public boolean isAir() {
        return props().isAir;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    boolean isCollisionFullCube(BlockGetter level, BlockPos pos) {
        return BlockBehaviour.isFullCube(getCollisionShape(level, pos));
    }

    /** True when a box of the collision shape covers the whole face on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Minecraft checks the block's support shape against the whole face, but this stub tests
        // one collision box at a time, so a face that is covered only by several boxes together
        // gives false here.
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            boolean spansX = b.minX <= 0 && b.maxX >= 1;
            boolean spansY = b.minY <= 0 && b.maxY >= 1;
            boolean spansZ = b.minZ <= 0 && b.maxZ >= 1;
            boolean touches = switch (face) {
                case DOWN -> b.minY <= 0 && spansX && spansZ;
                case UP -> b.maxY >= 1 && spansX && spansZ;
                case NORTH -> b.minZ <= 0 && spansX && spansY;
                case SOUTH -> b.maxZ >= 1 && spansX && spansY;
                case WEST -> b.minX <= 0 && spansY && spansZ;
                case EAST -> b.maxX >= 1 && spansY && spansZ;
            };
            if (touches) {
                return true;
            }
        }
        return false;
    }

    /** Solid: forced, or a collision shape at least about three quarters of a block. */
    public boolean isSolid() {
        if (props().forceSolidOn) {
            return true;
        }
        if (!props().hasCollision) {
            return false;
        }
        // Minecraft passes an empty block getter here; this stub passes null, so a block whose
        // shape reads the level fails.
        VoxelShape shape = owner.getShape(this, null, BlockPos.ZERO, CollisionContext.empty());
        if (shape.isEmpty()) {
            return false;
        }
        AABB b = shape.bounds();
        // Minecraft tests the average of the three side lengths against this value, and first
        // honours forceSolidOff; this stub tests the volume instead, so a 1 x 0.5 x 1 box (average
        // 0.83, volume 0.5, height 0.5) is solid in Minecraft but not here.
        return (b.maxX - b.minX) * (b.maxY - b.minY) * (b.maxZ - b.minZ) >= 0.7291666666666666 || b.maxY - b.minY >= 1.0;
    }

    public boolean blocksMotion() {
        // Minecraft also returns false for cobweb and bamboo sapling; this stub does not.
        return isSolid();
    }

    public boolean canOcclude() {
        return props().canOcclude;
    }

    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return canOcclude() && BlockBehaviour.isFullCube(getShape(level, pos));
    }

    public boolean canBeReplaced() {
        return props().replaceable;
    }

    public boolean requiresCorrectToolForDrops() {
        return props().requiresCorrectToolForDrops;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return props().destroyTime;
    }

    public int getLightEmission() {
        return props().lightEmission.applyAsInt(this);
    }

    public SoundType getSoundType() {
        return owner.getSoundType(this);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos,
            BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public boolean isRandomlyTicking() {
        return owner.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.entityInside(this, level, pos, entity);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
            boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
            BlockHitResult hitResult) {
        return owner.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }
}
