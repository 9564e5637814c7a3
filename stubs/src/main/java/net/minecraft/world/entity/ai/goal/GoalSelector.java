// Stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Runs goals by priority and flags. Mob.serverAiStep calls tick() on a full update (every other game
 * tick) and tickRunningGoals(false) on the ticks between, which tick only goals that ask for it.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        // The game keeps goals in a linked set without sorting, so a goal already held is not
        // added again; here duplicates stay and goals are sorted.
        availableGoals.add(new WrappedGoal(priority, goal));
        // Stable sort: equal priorities keep insertion order.
        availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    /** Stops and removes every goal matching the filter. */
    public void removeAllGoals(Predicate<Goal> filter) {
        List<WrappedGoal> removed = new ArrayList<>();
        for (WrappedGoal wrapped : availableGoals) {
            if (filter.test(wrapped.getGoal())) {
                removed.add(wrapped);
            }
        }
        for (WrappedGoal wrapped : removed) {
            if (wrapped.isRunning()) {
                wrapped.stop();
                releaseFlags(wrapped);
            }
            availableGoals.remove(wrapped);
        }
    }

    /** Full update: stop goals that cannot go on, start usable ones the flags allow, tick running goals. */
    public void tick() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) {
                wrapped.stop();
                releaseFlags(wrapped);
            }
        }
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() || !flagsFreeFor(wrapped) || !wrapped.canUse()) {
                continue;
            }
            for (Goal.Flag flag : wrapped.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != wrapped) {
                    holder.stop();
                    releaseFlags(holder);
                }
                lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }
        tickRunningGoals(true);
    }

    /** Ticks the running goals: all of them, or only those that require an update every tick. */
    public void tickRunningGoals(boolean tickAllRunning) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && (tickAllRunning || wrapped.requiresUpdateEveryTick())) {
                wrapped.tick();
            }
        }
    }

    /** Each flag of the goal is free, or held by a goal it may replace. */
    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != wrapped && !holder.canBeReplacedBy(wrapped)) {
                return false;
            }
        }
        return true;
    }

    private void releaseFlags(WrappedGoal wrapped) {
        lockedFlags.values().removeIf(holder -> holder == wrapped);
    }
}
