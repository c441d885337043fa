/*
 * Waiting stage for SurvivalGames. Its countdown advances only while the mode reports enough
 * players. Every update re-centres the world border on the spawn centre and sets its size to
 * borderRadius. Once the countdown stops running, isReady returns true and nextPhase hands over a
 * new TeamBalancePhase. The enter, exit, reset and join hooks do nothing here.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class WaitingPhase extends GameState2<SurvivalGames> implements CountdownProvider<SurvivalGames> {

    private final Countdown phaseTimer;

    public WaitingPhase() {
        this.phaseTimer = new Countdown(0, 15).setWarningThreshold(15);
    }

    @Override
    public void onEnter(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {

    }

    @Override
    public void update(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        // Below the player threshold tick is skipped, so the timer holds its current value until
        // enough players are present.
        if (mode.hasEnoughPlayers(participantSnapshot)) this.phaseTimer.tick(mode, participantSnapshot);

        // Keep the world border centred on the map
        final PositionRotation point = mode.getSpawns().getCenter();
        // This is re-applied on every update, so any change to the border elsewhere is overwritten
        // each tick.
        world.getWorldBorder().setCenter(point.getX(), point.getZ());
        world.getWorldBorder().setSize(mode.borderRadius);
    }

    @Override
    public boolean isReady(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        return !this.phaseTimer.isRunning();
    }

    @Override
    public void onExit(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {

    }

    @Override
    public void onReset(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {

    }

    @Override
    public GameState2<SurvivalGames> nextPhase(@Nonnull SurvivalGames mode) {
        // A new instance each time gives the next phase a fresh timer and a spawn index starting
        // at 0.
        return new TeamBalancePhase();
    }

    @Override
    public GamePhase getPhaseType() {
        return GamePhase.PRE_GAME;
    }

    /**
     * Players who join while waiting are not prepared or given a kit; that happens only once
     * TeamBalancePhase runs.
     */
    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames mode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public Countdown getCountdown(@Nonnull SurvivalGames mode) {
        return this.phaseTimer;
    }

}
