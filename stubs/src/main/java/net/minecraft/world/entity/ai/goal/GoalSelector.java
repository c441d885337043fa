// Stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (!filter.test(w.getGoal())) continue;
            if (w.isRunning()) w.stop();
            lockedFlags.values().removeIf(v -> v == w);
            availableGoals.remove(w);
        }
    }

    public Set<WrappedGoal> getAvailableGoals() { return Set.copyOf(availableGoals); }
    public Stream<WrappedGoal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning); }

    /** Stops goals that can't go on, starts usable ones whose flags are free or held by lower-priority goals, ticks the running ones. */
    public void tick() {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && !w.getGoal().canContinueToUse()) {
                w.stop();
                lockedFlags.values().removeIf(v -> v == w);
            }
        }
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        sorted.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal w : sorted) {
            if (w.isRunning() || !canReplaceAll(w) || !w.getGoal().canUse()) continue;
            for (Goal.Flag flag : w.getGoal().getFlags()) {
                WrappedGoal old = lockedFlags.get(flag);
                if (old != null && old.isRunning()) {
                    old.stop();
                    lockedFlags.values().removeIf(v -> v == old);
                }
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        for (WrappedGoal w : availableGoals) if (w.isRunning()) w.getGoal().tick();
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && (holder.getPriority() <= w.getPriority() || !holder.getGoal().isInterruptable())) return false;
        }
        return true;
    }
}
