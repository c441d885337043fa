package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a scoreboard that can be triggered by a specific event.
 * A {@link Scoreboard} is essentially a tracked statistic with a customizable listener
 * that defines what happens when it is triggered. Each {@link Scoreboard} is identified
 * by a unique key.
 * <p>By default, a {@link Scoreboard} records the trigger value for the player's stat without
 * providing any extra information.</p>
 */
public class Scoreboard {

    /**
     * The unique key identifying this stat.
     */
    @NotNull
    private final String key;

    /**
     * The listener responsible for handling the stat trigger.
     */
    @NotNull
    private StatListener listener;

    /**
     * Whether this stat is flagged as announced.
     */
    private boolean announced;

    /**
     * Creates a new {@link Scoreboard} with the specified key.
     *
     * @param key The unique key identifying this stat.
     */
    public Scoreboard(@NotNull String key) {
        // The default listener records the trigger value under this stat's key with
        // PlayerStatExtra.EMPTY and ignores type, data and slot. getKey is read when the listener
        // runs, so assigning the listener before the key is fine.
        this.listener = (ctx, stat, game, playerUUID, value, extra, data, slot) -> ctx.getStats().record(playerUUID, this.getKey(), value, PlayerStatExtra.EMPTY);
        this.key = key;
    }

    /**
     * Sets the {@link StatListener} for this stat.
     *
     * @param listener The new listener to set.
     * @return The {@link Scoreboard} instance for chaining.
     */
    public Scoreboard setListener(@NotNull StatListener listener) {
        // Replaces the default entirely. A custom listener has to record the stat itself if
        // recording is still wanted.
        this.listener = listener;
        return this;
    }

    /**
     * Triggers the stat, invoking the associated {@link StatListener}.
     * The default listener records the specified value for the player's stat without any additional data,
     * but this behavior can be customized by setting a custom listener via {@link #setListener(StatListener)}.
     *
     * @param matchContext  The match context containing the stats of the game session.
     * @param game          The game in which the stat is being triggered.
     * @param playerUUID    The UUID of the player whose stat is being updated.
     * @param trackingValue The value recorded for the stat.
     * @param type          An additional value passed to the listener.
     * @param data          Optional item stack related to the stat trigger.
     * @param slot          An additional value passed to the listener.
     */
    public void trigger(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull UUID playerUUID, int trackingValue, int type, @Nullable ItemStack data, int slot) {
        // Passes this scoreboard as the stat, so one listener can serve several scoreboards and
        // tell them apart by key.
        this.listener.onGlobalStat(matchContext, this, game, playerUUID, trackingValue, type, data, slot);
    }

    // Getters and Setters

    @NotNull
    public String getKey() {
        return this.key;
    }

    public boolean isAnnounced() {
        return this.announced;
    }

    @NotNull
    public Scoreboard setAnnounced(boolean announced) {
        // Only stores the flag, which isAnnounced reads back. Returns this so it can be chained
        // after setListener.
        this.announced = announced;
        return this;
    }

    // Listener

    /**
     * Listener interface for handling the results of a stat trigger.
     */
    public interface StatListener {
        /**
         * All trigger arguments are forwarded unchanged.
         */
        void onGlobalStat(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Scoreboard stat, @NotNull Game<?, ?, ?> game, @NotNull UUID playerUUID, int trackingValue, int type, @Nullable ItemStack data, int slot);
    }
}
