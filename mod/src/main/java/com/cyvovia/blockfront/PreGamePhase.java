/*
 * Runs the pre-match countdown. The timer advances only while the player count meets the game
 * mode's minimum, and it is capped at 15 once six or more players are present. When the timer
 * stops running, the stage ends. On finish, both teams are reset, every listed player is assigned
 * through the team manager, and the team data is broadcast. The next stage is always a new
 * GamePhase.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Countdown stage before a match. The timer only runs while enough players
 * are present; when it ends, both teams are reset and players are assigned.
 *
 * @see GameStage
 * @see StageListener
 * @see TeamMatchGame
 */
public class PreGamePhase extends GameStage implements StageListener<TeamMatchGame> {

    public Countdown timer = new Countdown(0, 15).setWarningThreshold(15);

    @Override
    public void onBegin(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public void onTick(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        int playerCount = players.size();

        if (playerCount >= gameMode.getMinPlayers()) {
            this.timer.tick(gameMode, players);
        } else if (this.timer.getTicksLeft() < 15) {
            this.timer.setTicksLeft(15);
            PlayerUtils.refresh(players);
        }

        // This runs after the tick, so a crowded lobby shortens the countdown on the same tick;
        // for example, 30 left with six players becomes 15, while exactly 16 stays unchanged.
        if (playerCount >= 6) {
            if (this.timer.getTicksLeft() > 16) {
                this.timer.setTicksLeft(15);
            }
        }

        // The alert fires on every running tick in this window, not just once.
        if (this.timer.isRunning() && this.timer.getTicksLeft() <= 5) {
            PlayerUtils.alert(players);
        }
    }

    @Override
    public boolean canEnd(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        return !this.timer.isRunning();
    }

    @Override
    public void onFinish(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
        TeamManager2 teamManager = gameMode.getTeamManager();

        PlayerUtils.refresh(players);

        // Both teams are reset before the loop assigns anyone, so every assignment lands on a
        // freshly reset team.
        teamManager.getTeam("Axis").reset(gameMode);
        teamManager.getTeam("Allies").reset(gameMode);

        for (UUID uuid : players) {
            teamManager.assignPlayer(PlayerUtils.getPlayer(uuid));
        }

        // Broadcast only after the loop, so the data reflects every assigned player.
        PlayerUtils.broadcast(teamManager.getTeamData());
    }

    @Override
    public void onEnter(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public GameStage<TeamMatchGame> createNextPhase(@Nonnull TeamMatchGame gameMode) {
        return new GamePhase();
    }

    @Override
    public MatchPhase getPhaseType() {
        return MatchPhase.PRE_GAME;
    }

    @Override
    public void handlePlayer(@Nonnull TeamMatchGame gameMode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    public Countdown getTimer(@Nonnull TeamMatchGame gameMode) {
        return this.timer;
    }
}
