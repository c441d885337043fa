/*
 * Runs the scoring stage of a team deathmatch. Each updateGame call sends round status, ticks the
 * countdown, and ends the match once either team's SCORE stat reaches 50 or the countdown has
 * stopped. The finished flag is set only right after endMatch is called, and isFinished simply
 * reports it. createNextPhase then supplies LobbyPhaseEnd, and onPhaseStop sends the countdown
 * message.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class GamePhase4 extends GameStage implements StageListener<TeamDeathmatchMode> {

    public static final int COUNTDOWN_SECONDS = 10;
    public Countdown timer = new Countdown(COUNTDOWN_SECONDS, 0).setWarningThreshold(20);
    private boolean finished = false;

    @Override
    public void onPhaseEnd(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public void updateGame(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        final TeamBattleHandler teams = match.getTeamManager();
        // Read before the tick, so when this update's tick stops the timer, the match ends on the
        // following update instead.
        final boolean isTicking = this.timer.isRunning();
        final int axisKills = teams.getTeam("Axis").getStat(TeamKey.SCORE);
        final int alliesKills = teams.getTeam("Allies").getStat(TeamKey.SCORE);

        MatchUtil.sendRoundStatus(players);
        this.timer.tick(match, players);

        final int END_POINTS = 50;

        if (axisKills >= END_POINTS || alliesKills >= END_POINTS) {
            // A tie returns null, so equal scores at or above 50 do not end the match here; play
            // goes on until the timer path ends it.
            final PlayerStats winningTeam = teams.getWinningTeam();

            if (winningTeam != null) {
                match.endMatch(TeamKey.SCORE, true, winningTeam, null, players);
                this.finished = true;
            }
        }

        // Once the timer has stopped, end the match with the leading team, or as a tie.
        if (!isTicking) {
            // When scores are equal this passes null to endMatch, which getWinningTeam uses to
            // mean a tie.
            match.endMatch(TeamKey.SCORE, true, teams.getWinningTeam(), null, players);
            this.finished = true;
        }
    }

    @Override
    public boolean isFinished(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        return this.finished;
    }

    @Override
    public void onPhaseStop(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {
        MatchUtil.sendCountdownMessage(players);
    }

    @Override
    public void onPhaseEnter(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameStage<TeamDeathmatchMode> createNextPhase(@Nonnull TeamDeathmatchMode match) {
        // Supplied once isFinished has turned true.
        return new LobbyPhaseEnd();
    }

    @Override
    public MatchPhase getPhaseType() {
        return MatchPhase.GAME;
    }

    @Override
    public void onPlayerEnter(@Nonnull TeamDeathmatchMode match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public Countdown getTimer(@Nonnull TeamDeathmatchMode match) {
        return this.timer;
    }
}
