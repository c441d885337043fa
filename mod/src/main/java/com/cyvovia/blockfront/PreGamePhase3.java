/*
 * Lobby countdown before a domination match, entered from ResetPhase2 and followed by GamePhase3.
 * The countdown ticks only while the game reports enough players, and it is cut to 15 once six or
 * more players are present. The phase finishes as soon as the countdown stops. onExit then sets
 * spawns for everyone, prepares the players and starts the match.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGamePhase3 extends GameState2<DominationGameMode> implements StageListener<DominationGameMode> {
    public Countdown timer = (new Countdown(0, 15)).withThreshold(15);

    public PreGamePhase3() {
    }

    public void onReset(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    public void updatePhase(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        if (game.hasEnoughPlayers(players)) {
            this.timer.tick(game, players);
        } else if (this.timer.getTicksLeft() < 15) {
            this.timer.setTicksLeft(15);
            GameUtil.refreshHuds(players);
        }

        // cut a long wait short once enough players have joined
        if (players.size() >= 6 && this.timer.getTicksLeft() > 16) {
            this.timer.setTicksLeft(15);
        }

        // The alert plays on every update while 5 or fewer remain, not just once.
        if (this.timer.isRunning() && this.timer.getTicksLeft() <= 5) {
            GameUtil.playAlertSound(players);
        }

    }

    public boolean isFinished(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        return !this.timer.isRunning();
    }

    public void onExit(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        KillStreakTeamHandler teamManager = game.getTeamManager();
        GameUtil.refreshHuds(players);
        // Spawns are assigned before preparePlayers and startMatch run, in that order.
        teamManager.assignRandomSpawns();
        GameUtil.preparePlayers(game, players);
        GameUtil.startMatch(players);
    }

    public void onEnter(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    public GameState2<DominationGameMode> nextPhase(@Nonnull DominationGameMode game) {
        return new GamePhase3();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.PRE_GAME;
    }

    public void onPlayerJoin(@Nonnull DominationGameMode game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    public Countdown getTimer(@Nonnull DominationGameMode game) {
        return this.timer;
    }
}
