// Stand-in for the host class net.minecraft.world.level.BlockGetter (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Walks the blocks crossed by the segment (voxel traversal) and returns the first hit on a
     * block shape (collision or outline, as the context says) or on a fluid (as the context says).
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        if (from.equals(to)) {
            // When from equals to, this gives UP; Minecraft's miss here takes Direction.getNearest
            // of a zero vector, which yields NORTH.
            return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        }
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tX = stepX == 0 ? Double.MAX_VALUE : deltaX * (stepX > 0 ? 1 - ClipContext.frac(from.x) : ClipContext.frac(from.x));
        double tY = stepY == 0 ? Double.MAX_VALUE : deltaY * (stepY > 0 ? 1 - ClipContext.frac(from.y) : ClipContext.frac(from.y));
        double tZ = stepZ == 0 ? Double.MAX_VALUE : deltaZ * (stepZ > 0 ? 1 - ClipContext.frac(from.z) : ClipContext.frac(from.z));
        int endX = Mth.floor(to.x), endY = Mth.floor(to.y), endZ = Mth.floor(to.z);
        int guard = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 2;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < guard; i++) {
            pos.set(x, y, z);
            BlockHitResult hit = clipBlock(context, pos.immutable(), from, to);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tX < tY && tX < tZ) {
                x += stepX;
                tX += deltaX;
            } else if (tY < tZ) {
                y += stepY;
                tY += deltaY;
            } else {
                z += stepZ;
                tZ += deltaZ;
            }
        }
        Vec3 d = from.subtract(to);
        return BlockHitResult.miss(to, ClipContext.nearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    /** The nearest hit of the segment on the block's shape and fluid shape at pos, or null. */
    @Nullable
    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        VoxelShape shape = context.getBlockShape(state, this, pos);
        if (!shape.isEmpty()) {
            for (AABB box : shape.toAabbs()) {
                BlockHitResult hit = ClipContext.clipBox(box.move(pos.getX(), pos.getY(), pos.getZ()), from, to, pos);
                if (hit != null && hit.getLocation().distanceToSqr(from) < bestDist) {
                    best = hit;
                    bestDist = hit.getLocation().distanceToSqr(from);
                }
            }
        }
        if (context.isFluidHit(fluid)) {
            // The fluid box here is always getOwnHeight tall; in Minecraft a fluid's shape is a
            // full block when the same fluid lies above it.
            AABB box = new AABB(0, 0, 0, 1, fluid.getOwnHeight(), 1).move(pos.getX(), pos.getY(), pos.getZ());
            BlockHitResult hit = ClipContext.clipBox(box, from, to, pos);
            if (hit != null && hit.getLocation().distanceToSqr(from) < bestDist) {
                best = hit;
            }
        }
        return best;
    }
}
