package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds at most one pending grenade use. Arming again replaces the previous grenade, flag and
 * start tick.
 */
public final class DelayedItemAction {

    @NotNull private final GamePlayerData playerData;
    private                boolean         armed        = false;
    private                long         startTick = 0L;
    private                boolean            pendingFlag  = false;
    @Nullable private      BombItem2 pendingAction = null;

    /**
     * Creates a new delayed item action.
     *
     * @param playerData the player data this action belongs to
     */
    public DelayedItemAction(@NotNull GamePlayerData playerData) {
        this.playerData = playerData;
    }

    /**
     * Arms a delayed action with a grenade, pending flag, and start tick.
     *
     * @param grenade the grenade to execute after the delay
     * @param dropped the flag passed on when the action runs
     * @param gameTime the current game time
     */
    public void arm(@NotNull BombItem2 grenade, boolean dropped, long gameTime) {
        this.armed = true;
        this.pendingAction = grenade;
        this.pendingFlag = dropped;
        this.startTick = gameTime;
    }

    /**
     * Checks if there is an armed delayed action.
     *
     * @return true if armed
     */
    public boolean isArmed() {
        return this.armed;
    }

    /**
     * Gets the pending grenade action, or null if none.
     *
     * @return the pending grenade or null
     */
    @Nullable
    public BombItem2 getPendingAction() {
        return this.pendingAction;
    }

    /**
     * Calculates how many ticks have elapsed since the action started.
     *
     * @param gameTime the current game time
     * @return the number of ticks since arming
     */
    public int ticksSince(long gameTime) {
        // Example: armed at tick 1000 and checked at 1015 gives 15.
        return (int) (gameTime - this.startTick);
    }

    /**
     * Clears the pending action and disarms it.
     */
    public void disarm() {
        // The flag and start tick are left as they are. Arm overwrites both, so they only matter
        // while armed.
        this.armed = false;
        this.pendingAction = null;
    }

    /**
     * Processes the pending grenade action if the delay has elapsed.
     *
     * @param session the active game state
     * @param level the server world
     * @param player the server player
     */
    public void tick(@NotNull ActiveGameState session, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        if (!this.armed || this.pendingAction == null) {
            return;
        }

        // Cancel if the player switched items or the action is blocked
        if (player.getMainHandItem().getItem() != this.pendingAction ||
                this.playerData.isDeployed() ||
                InteractionRules.isRestricted(player, this.playerData)) {
            this.disarm();
            return;
        }

        int delay = this.pendingAction.getUseDelay();
        // Example: with a delay of 20 and arming at tick 100, the action fires on the first tick
        // at or after 120.
        if (this.ticksSince(level.getGameTime()) >= delay) {
            // Copy and disarm before the call. This makes the action run once, and an arm made
            // inside onDelayedUse is not wiped afterwards.
            BombItem2 grenade = this.pendingAction;
            boolean flag = this.pendingFlag;
            this.disarm();
            // Passes the configured delay, not the elapsed ticks, which can be larger.
            grenade.onDelayedUse(session.getPlayerContext(), player.getMainHandItem(), level, player, flag, delay);
        }
    }
}
