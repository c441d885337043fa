package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks the client-side progress of using a {@link BombItem2}, counted in ticks.
 */
@OnlyIn(Dist.CLIENT)
public final class UseProgressTracker {

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    /** Whether a use action is currently in progress. */
    private static boolean active = false;
    /** Flag passed in when the use action starts. */
    private static boolean interactive = false;
    /** Current ticks elapsed in the progress timer. */
    private static int progress = 0;
    /** The item currently being used, or {@code null} when idle. */
    private static @Nullable BombItem2 currentItem = null;

    // -------------------------------------------------------------------------

    private UseProgressTracker() {}

    // -------------------------------------------------------------------------
    // Public accessors
    // -------------------------------------------------------------------------

    /** @return {@code true} if a use action is in progress. */
    public static boolean isActive() {
        return active;
    }

    /** @return the flag passed to {@link #start(BombItem2, boolean)}. */
    public static boolean isInteractive() {
        return interactive;
    }

    /** @return the raw number of ticks elapsed in the current use action. */
    public static int getProgress() {
        return progress;
    }

    /**
     * @return the total number of ticks required to complete the current use action,
     *         or {@code 0} if no item is active.
     */
    public static int getTotalTicks() {
        // Reports 0 after stop, because stop clears currentItem.
        return currentItem == null ? 0 : currentItem.getUseTicks();
    }

    /**
     * @return a value in the range [0.0, 1.0] representing how far through the
     *         action the player is, or {@code 0.0} when no item is active.
     */
    public static float getProgressFraction() {
        // Reports 0 once the action has completed, because the last tick calls stop.
        if (!active || currentItem == null) return 0F;
        final int max = currentItem.getUseTicks();
        // Guards against dividing by a zero or negative use time.
        if (max <= 0) return 0F;
        // For example, 30 of 40 ticks gives 0.75. The clamp keeps the result within [0, 1].
        return Mth.clamp((float) progress / (float) max, 0F, 1F);
    }

    // -------------------------------------------------------------------------
    // Lifecycle hooks
    // -------------------------------------------------------------------------

    /**
     * Called when a use action begins.
     *
     * @param item        the item being used.
     * @param interactive value reported by {@link #isInteractive()}.
     */
    public static void start(@NotNull BombItem2 item, boolean interactive) {
        // Replaces any action already running. State is static, so only one action is tracked at a
        // time.
        active = true;
        currentItem = item;
        UseProgressTracker.interactive = interactive;
        progress = 0;
    }

    /**
     * Called when a use action ends.
     * Resets the tracking state.
     */
    public static void stop() {
        // interactive is left untouched, so isInteractive still reports the last start value after
        // stopping.
        active = false;
        currentItem = null;
        progress = 0;
    }

    /**
     * Called every client tick while a use action is in progress.
     * Increments the progress counter and automatically stops the tracker
     * when the total use time has elapsed.
     *
     * @param player the locally-controlled player.
     */
    public static void tick(@Nullable LocalPlayer player) {
        if (!active) return;

        // Guard: item was swapped or player is no longer valid.
        if (player == null || currentItem == null || player.getMainHandItem().getItem() != currentItem) {
            stop();
            return;
        }

        final ClientModManager manager = ClientModManager.getInstance();
        // With no manager, the blocked and disabled checks are skipped and progress keeps
        // counting.
        if (manager != null) {
            final PlayerListContext ctx = ((ClientProvider) manager.getProvider()).getPlayerListContext(player);
            if (PlayerLookup.isBlocked(player, ctx) || ctx.isDisabled()) {
                stop();
                return;
            }
        }

        // With 40 use ticks, the 40th tick stops and resets progress to 0. A use time of 0 or less
        // stops on the first tick.
        progress++;
        if (progress >= currentItem.getUseTicks()) {
            stop();
        }
    }
}
