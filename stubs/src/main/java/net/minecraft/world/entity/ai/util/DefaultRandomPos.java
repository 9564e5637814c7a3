// Stand-in for the host class net.minecraft.world.entity.ai.util.DefaultRandomPos (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** A random free position near the mob (not inside a block). */
public class DefaultRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int xz, int y) {
        // Vanilla also rejects restricted spots and ones with path malus.
        return RandomPos.generate(mob,
                () -> mob.blockPosition().offset(RandomPos.randomOffset(mob.getRandom(), xz, y)),
                pos -> RandomPos.isFree(mob.level(), pos));
    }

    /** A random free position on the side of the mob away from a point. */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int xz, int y, Vec3 awayFrom) {
        double dirX = mob.getX() - awayFrom.x;
        double dirZ = mob.getZ() - awayFrom.z;
        return RandomPos.generate(mob,
                () -> mob.blockPosition().offset(RandomPos.randomOffsetToward(mob.getRandom(), xz, y, dirX, dirZ)),
                pos -> RandomPos.isFree(mob.level(), pos));
    }
}
