package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ItemUseTimer provides a tick-based countdown for timed uses of a {@link BombItem2}.
 * <p>
 * It is responsible for:
 * <ul>
 *     <li>Tracking whether a timed use action is active.</li>
 *     <li>Determining when the action is ready to resolve (based on elapsed ticks).</li>
 *     <li>Canceling the action when conditions change (e.g., item switched).</li>
 *     <li>Resolving the pending action once its duration has elapsed.</li>
 * </ul>
 */
public final class ItemUseTimer {
    @NotNull
    private final CloudPlayerData playerData;

    private boolean active = false;
    private long startTime = 0L;
    /**
     * Handed to the action as its shift flag when it resolves.
     */
    private boolean repeating = false;

    @Nullable
    private BombItem2 pendingAction = null;

    public ItemUseTimer(@NotNull CloudPlayerData playerData) {
        this.playerData = playerData;
    }

    /**
     * Starts a timed interaction for the provided action.
     */
    public void start(@NotNull BombItem2 action, boolean repeating, long startTime) {
        this.active = true;
        this.pendingAction = action;
        this.repeating = repeating;
        this.startTime = startTime;
    }

    public boolean isActive() {
        return this.active;
    }

    @Nullable
    public BombItem2 getPendingAction() {
        return this.pendingAction;
    }

    /**
     * Game time counts ticks; the difference is narrowed to int.
     */
    public int ticksSince(long currentGameTime) {
        return (int) (currentGameTime - this.startTime);
    }

    /**
     * startTime and repeating are kept; the next start overwrites them.
     */
    public void reset() {
        this.active = false;
        this.pendingAction = null;
    }

    public void tick(@NotNull CloudManager manager, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        if (!this.active || this.pendingAction == null) return;

        ItemStack mainHand = player.getMainHandItem();
        // Switching the held item, a blocked action or a restriction cancels the use without
        // resolving it.
        if (mainHand.getItem() != this.pendingAction
                || this.playerData.isActionBlocked()
                || GameUtils.isRestricted(player, this.playerData)) {
            reset();
            return;
        }

        int total = this.pendingAction.getDuration();
        int elapsed = ticksSince(level.getGameTime());

        // Example: start 1000 with duration 40 resolves on the first tick at game time 1040 or
        // later.
        if (elapsed >= total) {
            BombItem2 action = this.pendingAction;
            boolean isShift = this.repeating;
            // The timer is reset before use, so a use started from inside the action is not wiped
            // afterwards.
            reset();

            action.use(manager.getHost(), mainHand, level, player, isShift, total);
        }
    }
}
