/*
 * Pre-game stage for the movie studio game. It runs a countdown while enough players are present
 * and shortens it once six players are in. When the countdown stops running, the stage reports
 * ready, and players are sorted into freshly emptied Axis and Allies teams before the next stage
 * starts. The stage controller calls onExit, then nextPhase, then onEnter on the new stage.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGameStage extends GameState2<MovieStudioGame> implements CountdownProvider<MovieStudioGame> {

    public Countdown countdown = new Countdown(0, 15).setWarningThreshold(15);

    public void onEnter(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public void update(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> players) {

        if (game.hasEnoughPlayers(players)) {
            this.countdown.tick(game, players);
        } else {

            // Every tick without enough players resets the countdown to 20, so it starts over
            // after players leave.
            this.countdown.setTicksLeft(20);
            GameUtil.sendWaiting(players);
        }

        // With six or more players, a count above 16 drops to 15, so 20 becomes 15; a count of 16
        // or less is kept.
        if (players.size() >= 6 && this.countdown.getTicksLeft() > 16) {
            this.countdown.setTicksLeft(15);
        }

        if (this.countdown.isRunning() && this.countdown.getTicksLeft() <= 5) {
            GameUtil.sendCountdownWarning(players);
        }
    }

    public boolean isReady(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> players) {
        return !this.countdown.isRunning();
    }

    public void onExit(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> players) {

        MovieTeamManager teamManager = game.getTeamManager();

        GameUtil.sendWaiting(players);
        // Both teams are emptied first so that assignTeams starts from no members.
        teamManager.getTeam("Axis").clearPlayers();
        teamManager.getTeam("Allies").clearPlayers();
        GameUtil.assignTeams(game, players);
        GameUtil.resetPlayers(players);
    }

    public void onReset(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    public GameState2<MovieStudioGame> nextPhase(@Nonnull MovieStudioGame game) {
        return new MovieGameLogic();
    }

    @Override
    public GamePhase getPhaseType() {
        return GamePhase.PRE_GAME;
    }

    public void onPlayerJoin(@Nonnull MovieStudioGame game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    @Override
    public Countdown getCountdown(@Nonnull MovieStudioGame game) {
        return this.countdown;
    }
}
