/*
 * Runs a player through a cutscene as a spectator and returns them afterwards. load queues each
 * shot's position and starts a grace countdown. moveToShot accepts only the next queued position,
 * and on the first match it saves position and game mode and switches to spectator. tickGrace
 * exits with restore when the countdown hits zero; stopSpectating teleports back to the saved
 * position, endSpectate does not. When the cutscene shows the player, moveToShot does nothing.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.cyvovia.blockfront.common.player.PlayerContext;

public class SpectatorHandler {

    @NotNull private final ObjectList<PositionRotation> pendingPositions = new ObjectArrayList<>();

    /**
     * Ticks left before spectating ends on its own; at zero, no queued shot is accepted.
     */
    private int                graceTicks = 0;
    @Nullable private PositionRotation savedPosition;
    @Nullable private GameType         savedGameMode;
    private boolean spectating;
    private boolean instant;

    /** Extra ticks added after all cutscene shots before spectating ends on its own. */
    private static final int SPECTATE_DELAY_TICKS = 120;

    /**
     * Shots are consumed strictly in queue order; a position other than the head is refused and
     * left queued.
     */
    public boolean consumeIfFirst(@NotNull PositionRotation position) {
        if (this.graceTicks <= 0) return false;
        if (this.pendingPositions.isEmpty()) return false;
        if (this.pendingPositions.getFirst().equals(position)) {
            this.pendingPositions.removeFirst();
            return true;
        }

        return false;
    }

    public void load(@NotNull CutsceneData data) {
        this.reset();
        this.instant = data.isShowPlayer();

        int totalTicks = 0;
        for (CutsceneShot shot : data.getShots()) {
            this.pendingPositions.add(shot.getPosition());
            // Each shot's seconds become ticks at 20 per second, truncated per shot: shots of 1.5
            // and 2.25 seconds give 30 + 45 = 75, so grace is 195.
            totalTicks += (int) (shot.getDuration() * 20.0f);
        }
        this.graceTicks = totalTicks + SPECTATE_DELAY_TICKS;
    }

    public boolean moveToShot(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context, @NotNull PositionRotation position) {
        if (this.instant) return false;
        if (!this.consumeIfFirst(position)) return false;

        // Later shots must not overwrite the saved pre-cutscene position and mode with a cutscene
        // position.
        if (!this.spectating) {
            this.enterSpectate(player, context);
        }
        InteractionRules.teleportPlayer(context, player, position);
        return true;
    }

    private void enterSpectate(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        this.savedPosition = new PositionRotation(player);
        this.savedGameMode = player.gameMode.getGameModeForPlayer();
        this.spectating = true;
        context.getPlayerData(player).setSkipSync(true);
        player.setInvisible(true);
        player.setGameMode(GameType.SPECTATOR);
        BlockUtil.startSpectate(context, player);
    }

    /**
     * Only for cutscenes that show the player: starts spectating without changing mode, visibility
     * or position.
     */
    public void resumeSpectate(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        if (!this.instant) return;
        this.spectating = true;
        context.getPlayerData(player).setSkipSync(true);
        BlockUtil.startSpectate(context, player);
    }

    public void stopSpectating(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        this.exitSpectate(player, context, true);
    }

    public void endSpectate(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        this.exitSpectate(player, context, false);
    }

    /** The client played the whole sequence: the same exit, with restore, as when the grace runs out. */
    public void onSequenceFinished(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        this.stopSpectating(player, context);
    }

    /**
     * Even when not spectating, the queue and countdown are cleared, so a stale countdown cannot
     * fire later.
     */
    private void exitSpectate(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context, boolean restore) {
        if (!this.spectating) {
            this.reset();
            return;
        }

        this.spectating = false;
        context.getPlayerData(player).setSkipSync(false);
        BlockUtil.stopSpectate(context, player);

        if (!this.instant) {
            player.setInvisible(false);
            if (this.savedGameMode != null) {
                player.setGameMode(this.savedGameMode);
            }
            if (restore && this.savedPosition != null) {
                InteractionRules.teleportPlayer(context, player, this.savedPosition);
            }
        }

        this.savedPosition = null;
        this.savedGameMode = null;
        this.reset();
    }

    /**
     * The exit fires only on the call that moves the count from one to zero; at zero, calls do
     * nothing.
     */
    public void tickGrace(@NotNull ServerPlayer player, @NotNull PlayerContext<?> context) {
        if (this.graceTicks > 0) {
            this.graceTicks--;
            if (this.graceTicks == 0) {
                this.stopSpectating(player, context);
            }
        }
    }

    private void reset() {
        this.pendingPositions.clear();
        this.graceTicks = 0;
        this.instant = false;
    }

    public boolean isGraceActive() {
        return this.graceTicks > 0;
    }
}
