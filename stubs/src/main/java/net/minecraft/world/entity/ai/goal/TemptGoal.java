// Stand-in for the host class net.minecraft.world.entity.ai.goal.TemptGoal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Follows the nearest player within 10 blocks who holds a tempting item; pauses 100 ticks after. */
public class TemptGoal extends Goal {
    private static final double TEMPT_RANGE = 10.0;
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    @Nullable
    protected Player player;
    private int calmDown;

    /** canScare (giving up when the player moves fast) is not modelled. */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = nearestTempting();
        return player != null;
    }

    @Nullable
    private Player nearestTempting() {
        Player best = null;
        double bestDistance = TEMPT_RANGE * TEMPT_RANGE;
        for (Player candidate : mob.level().players()) {
            if (candidate.isSpectator() || !candidate.isAlive() || !shouldFollow(candidate)) {
                continue;
            }
            double distance = mob.distanceToSqr(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    private boolean shouldFollow(Player candidate) {
        return items.test(candidate.getMainHandItem()) || items.test(candidate.getOffhandItem());
    }

    @Override
    public boolean canContinueToUse() {
        // The game's class re-runs canUse here, so it can switch to a nearer tempting player; this
        // stub keeps following the same one.
        return player != null && player.isAlive() && shouldFollow(player)
                && mob.distanceToSqr(player) < TEMPT_RANGE * TEMPT_RANGE;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = reducedTickDelay(100);
    }

    @Override
    public void tick() {
        if (player == null) {
            return;
        }
        mob.getLookControl().setLookAt(player, 30.0F, 30.0F);
        if (mob.distanceToSqr(player) < 6.25) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}
