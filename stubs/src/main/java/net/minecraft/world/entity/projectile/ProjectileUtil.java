// Stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The nearest entity in the area (matching the filter) whose box, grown by 0.3, the segment from-to crosses. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area,
                                                     Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 at = null;
        for (Entity entity : level.getEntities(shooter, area, filter)) {
            AABB box = entity.getBoundingBox().inflate(0.3);
            Optional<Vec3> crossing = box.clip(from, to);
            // Vanilla's Level overload has no inside-the-box case, and it reports the entity's
            // position rather than this point.
            if (box.contains(from)) crossing = Optional.of(from);
            if (crossing.isPresent()) {
                double distance = from.distanceToSqr(crossing.get());
                if (distance < best) {
                    best = distance;
                    hit = entity;
                    at = crossing.get();
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
}
