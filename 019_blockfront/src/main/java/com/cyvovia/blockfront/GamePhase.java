/*
 * Runs the main match stage. Each tick advances a countdown and refreshes the players. The stage
 * can end once the countdown stops running or the team manager's finished flag is set. On
 * finishing, an undecided match is ended with a time-up result before players are alerted, and the
 * next stage is always a new EndGamePhase.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Main match stage. It ends when its timer runs out or the team manager
 * reports the match as finished.
 *
 * @see GameStage
 * @see StageListener
 * @see TeamMatchGame
 */
public class GamePhase extends GameStage implements StageListener<TeamMatchGame> {

    public static final int MAX_TIMER = 10;
    public Countdown timer = new Countdown(10, 0).setWarningThreshold(20);

    @Override
    public void onBegin(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public void onTick(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        this.timer.tick(gameMode, players);
        PlayerUtils.refresh(players);
    }

    @Override
    public boolean canEnd(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Either condition is enough to end the stage; if both hold on the same tick, onFinish
        // sees the finished flag and skips the time-up ending.
        return !this.timer.isRunning() || gameMode.getTeamManager().finished;
    }

    @Override
    public void onFinish(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        // The timer ran out before the match was decided
        if (!gameMode.getTeamManager().finished) {
            gameMode.endGame(TeamKey.TIME_UP, true, null, null, players);
        }
        PlayerUtils.alert(players);
    }

    @Override
    public void onEnter(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public GameStage<TeamMatchGame> createNextPhase(@Nonnull TeamMatchGame gameMode) {
        return new EndGamePhase();
    }

    @Override
    public MatchPhase getPhaseType() {
        return MatchPhase.GAME;
    }

    @Override
    public void handlePlayer(@Nonnull TeamMatchGame gameMode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    /**
     * The game mode argument is not read; the same countdown instance is returned every time.
     */
    public Countdown getTimer(@Nonnull TeamMatchGame gameMode) {
        return this.timer;
    }
}
