// Stand-in for the host class net.minecraft.world.level.ClipContext (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return switch (block) {
            case COLLIDER -> state.getCollisionShape(level, pos, collisionContext);
            case OUTLINE -> state.getShape(level, pos, collisionContext);
        };
    }

    boolean isFluidHit(FluidState state) {
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> !state.isEmpty() && state.isSource();
            case ANY -> !state.isEmpty();
        };
    }

    /** The entry point of the segment into the box, with the face crossed, or null if it misses. */
    @Nullable
    static BlockHitResult clipBox(AABB box, Vec3 from, Vec3 to, BlockPos pos) {
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double tEnter = 0.0, tExit = 1.0;
        int axis = -1;
        boolean inside = true;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(delta[a]) < 1.0E-12) {
                if (start[a] < min[a] || start[a] > max[a]) return null;
                continue;
            }
            double t1 = (min[a] - start[a]) / delta[a];
            double t2 = (max[a] - start[a]) / delta[a];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > tEnter) {
                tEnter = near;
                axis = a;
                inside = false;
            }
            tExit = Math.min(tExit, far);
            if (tEnter > tExit) return null;
        }
        Vec3 at = new Vec3(start[0] + delta[0] * tEnter, start[1] + delta[1] * tEnter, start[2] + delta[2] * tEnter);
        Direction face;
        if (axis < 0) {
            face = nearest(-delta[0], -delta[1], -delta[2]);
        } else if (axis == 0) {
            face = delta[0] > 0 ? Direction.WEST : Direction.EAST;
        } else if (axis == 1) {
            face = delta[1] > 0 ? Direction.DOWN : Direction.UP;
        } else {
            face = delta[2] > 0 ? Direction.NORTH : Direction.SOUTH;
        }
        return new BlockHitResult(at, face, pos, inside);
    }

    /** The direction closest to the vector (largest component). */
    static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    static double frac(double value) {
        return value - Math.floor(value);
    }

    /**
     * Only two of Minecraft's block shape modes exist here; Minecraft also has VISUAL and
     * FALLDAMAGE_RESETTING.
     */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    /**
     * Minecraft's ClipContext.Fluid also has WATER, which this stub lacks.
     */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
