package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGamePhase4 extends GameStage implements StageListener<TeamDeathmatchMode> {

    public Countdown timer = new Countdown(0, 15).setWarningThreshold(15);

    @Override
    public void onPhaseEnd(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public void updateGame(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Check if we have enough players, and then start ticking.
        if (match.hasEnoughPlayers(players)) {
            this.timer.tick(match, players);
        } else {
            // Force the timer back to a fixed value.
            this.timer.setTicksLeft(20);
            MatchUtil.sendRoundStatus(players);
        }

        // Check if we have at least 6 players, and shorten the countdown to 15 if it is above 16.
        if (players.size() >= 6 && this.timer.getTicksLeft() > 16) {
            this.timer.setTicksLeft(15);
        }

        // Display countdown message to users.
        if (this.timer.isRunning() && this.timer.getTicksLeft() <= 5) {
            MatchUtil.sendCountdownMessage(players);
        }
    }

    @Override
    public boolean isFinished(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // The phase is finished once the countdown has stopped.
        return !this.timer.isRunning();
    }

    @Override
    public void onPhaseStop(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Reset the team scores.
        final TeamBattleHandler teams = match.getTeamManager();

        // Scores are cleared before initializeMatch so the new match starts both teams at zero.
        // GamePhase4 reads these scores for its 50-point end.
        MatchUtil.sendRoundStatus(players);
        teams.getTeam("Axis").reset(match);
        teams.getTeam("Allies").reset(match);

        // Initialize the match.
        MatchUtil.initializeMatch(match, players);
        MatchUtil.announceStart(players);
    }

    @Override
    public void onPhaseEnter(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameStage<TeamDeathmatchMode> createNextPhase(@Nonnull TeamDeathmatchMode match) {
        // When the countdown stops, play moves to GamePhase4.
        return new GamePhase4();
    }

    @Override
    public MatchPhase getPhaseType() {
        return MatchPhase.PRE_GAME;
    }

    @Override
    public void onPlayerEnter(@Nonnull TeamDeathmatchMode match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public Countdown getTimer(@Nonnull TeamDeathmatchMode match) {
        return this.timer;
    }
}
