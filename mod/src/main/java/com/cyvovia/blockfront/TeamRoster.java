package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks two teams and a per-player tick counter. A player becomes ready, and is marked spent,
 * once their counter reaches reinforceTicks.
 */
public final class TeamRoster {
    private static final int TICKS_PER_SECOND = 20;

    @NotNull
    private ObjectSet<UUID> allies;
    @NotNull
    private ObjectSet<UUID> axis;
    @NotNull
    private final ObjectSet<UUID> spent = new ObjectOpenHashSet();
    @NotNull
    private final ObjectSet<UUID> pending = new ObjectOpenHashSet();
    @NotNull
    private final Object2IntMap<UUID> spawnCounts = new Object2IntOpenHashMap();
    private final long deadline;
    private final int reinforceTicks;
    private boolean ticketMode;

    /**
     * Initializes the team roster with specified teams and timings.
     *
     * @param allies      Set of allied players.
     * @param axis        Set of axis players.
     * @param durationSec Seconds from now until the deadline.
     * @param sliceSec    Seconds a player has to be counted before becoming ready.
     */
    public TeamRoster(@NotNull Set<UUID> allies, @NotNull Set<UUID> axis, int durationSec, int sliceSec) {
        // The sets are copied, so later changes to the caller's sets do not affect this roster.
        this.allies = new ObjectOpenHashSet(allies);
        this.axis = new ObjectOpenHashSet(axis);
        // The deadline is fixed at construction from the monotonic nano clock. Nothing in this
        // class moves it.
        this.deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(durationSec);
        // Converts to game ticks at 20 per second: 5 seconds gives 100 ticks.
        this.reinforceTicks = sliceSec * TICKS_PER_SECOND;
    }

    /**
     * @param player Player to check.
     * @return Team name or null.
     */
    @Nullable
    public String getTeamName(@NotNull UUID player) {
        if (this.allies.contains(player)) {
            return "Allies";
        } else {
            return this.axis.contains(player) ? "Axis" : null;
        }
    }

    /**
     * Swaps teams.
     */
    public void swapTeams() {
        // Only the set references are swapped. Spent, pending and counter state are keyed by
        // player, so each player keeps it across the swap.
        ObjectSet<UUID> temp = this.allies;
        this.allies = this.axis;
        this.axis = temp;
    }

    /**
     * Returns true if player is on a team.
     *
     * @param player Player to check.
     */
    public boolean isOnTeam(@NotNull UUID player) {
        return this.allies.contains(player) || this.axis.contains(player);
    }

    /**
     * Returns true if player is available (on team and not spent).
     *
     * @param player Player to check.
     */
    public boolean isAvailable(@NotNull UUID player) {
        return this.isOnTeam(player) && !this.spent.contains(player);
    }

    /**
     * Returns total number of players across both teams.
     */
    public int getPlayerCount() {
        return this.allies.size() + this.axis.size();
    }

    /**
     * Returns a set of all players except the given exclusions.
     *
     * @param exclusions Players to exclude.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public ObjectSet<UUID> getPlayersExcept(@NotNull Set<UUID> exclusions) {
        // A fresh set each call; a UUID present on both teams appears only once.
        ObjectSet<UUID> result = new ObjectOpenHashSet();

        for (UUID player : this.allies) {
            if (!exclusions.contains(player)) {
                result.add(player);
            }
        }

        for (UUID player : this.axis) {
            if (!exclusions.contains(player)) {
                result.add(player);
            }
        }

        return result;
    }

    /**
     * Adds players to the pending set.
     *
     * @param players Players to add.
     */
    @SuppressWarnings("unchecked")
    public void addPending(@NotNull Set<UUID> players) {
        this.pending.addAll(players);
    }

    /**
     * Counts up each eligible player and takes those whose counter reached the reinforce ticks.
     *
     * @param exclusions Players to exclude.
     * @return List of players that became ready.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public List<UUID> takeReadyPlayers(@NotNull Set<UUID> exclusions) {
        // The shared immutable empty list is replaced only when the first ready player appears.
        // Callers must not add to a returned empty list.
        List<UUID> ready = List.of();

        for (UUID player : this.getPlayersExcept(exclusions)) {
            if (!this.spent.contains(player)) {
                // Each call adds one per eligible player; an absent player starts at 1. Calling
                // more than once per tick shortens the wait.
                int count = this.spawnCounts.merge(player, 1, Integer::sum);
                // A reinforceTicks of 0 or less makes every eligible player ready on the first
                // call.
                if (count >= this.reinforceTicks) {
                    if (ready.isEmpty()) {
                        ready = new ObjectArrayList();
                    }

                    // A spent player is skipped by later calls. Their counter is kept, not reset.
                    this.spent.add(player);
                    ready.add(player);
                }
            }
        }

        return ready;
    }

    /**
     * Marks a player on a team as spent.
     *
     * @param player Player to spend.
     * @return True if the player was newly marked.
     */
    @SuppressWarnings("unchecked")
    public boolean spend(@NotNull UUID player) {
        // Short-circuit: a player on neither team is never added to spent.
        return this.isOnTeam(player) && this.spent.add(player);
    }

    /**
     * Returns true if the player has been spent.
     *
     * @param player Player to check.
     */
    public boolean isSpent(@NotNull UUID player) {
        return this.spent.contains(player);
    }

    /**
     * Returns wait times for eligible players.
     *
     * @param exclusions Players to exclude.
     * @return Map of player UUID to seconds.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public Object2IntMap<UUID> getWaitTimes(@NotNull Set<UUID> exclusions) {
        Object2IntMap<UUID> waitTimes = new Object2IntOpenHashMap();
        // Computed once, so in deadline mode every player gets the same value.
        long remainingNanos = this.deadline - System.nanoTime();

        for (UUID player : this.getPlayersExcept(exclusions)) {
            // In ticket mode, every unspent player is listed. Otherwise only players added through
            // addPending are listed.
            if (!this.spent.contains(player) && (this.ticketMode || this.pending.contains(player))) {
                int seconds;
                if (this.ticketMode) {
                    // With 100 reinforce ticks and a count of 45, this leaves 55 ticks, which
                    // truncates to 2 seconds.
                    int remainingTicks = this.reinforceTicks - this.spawnCounts.getInt(player);
                    seconds = remainingTicks / TICKS_PER_SECOND;
                } else {
                    seconds = (int) TimeUnit.NANOSECONDS.toSeconds(remainingNanos);
                }

                // Zero or negative waits are left out, so an absent player has no wait left.
                if (seconds > 0) {
                    waitTimes.put(player, seconds);
                }
            }
        }

        return waitTimes;
    }

    /**
     * Returns true if the deadline has passed.
     */
    public boolean isExpired() {
        return System.nanoTime() >= this.deadline;
    }

    /**
     * Returns true if in ticket mode.
     */
    public boolean isTicketMode() {
        return this.ticketMode;
    }

    /**
     * Enables ticket mode.
     */
    public void enableTicketMode() {
        // Nothing in this class turns ticket mode back off.
        this.ticketMode = true;
    }
}
