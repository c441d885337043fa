/*
 * Runs the playing phase of a domination match, between PreGamePhase3 and EndGamePhase2. Each
 * update ticks the round countdown and refreshes HUDs. It then ends the match early for a player
 * with 30 kills, or for the kills leader once the countdown stops. The finished flag is set in
 * both cases and never cleared here; isFinished reports it, and onExit plays the alert sound.
 */
package com.cyvovia.blockfront;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class GamePhase3 extends GameState2<DominationGameMode> implements StageListener<DominationGameMode> {
    public static final int DEFAULT_TIME = 10;
    public Countdown timer = (new Countdown(10, 0)).withThreshold(20);
    /**
     * Keeps the time-out branch from calling endMatch again in the same update after a 30-kill
     * win.
     */
    private boolean finished = false;

    public GamePhase3() {
    }

    public void onReset(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    public void updatePhase(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        this.timer.tick(game, players);
        GameUtil.refreshHuds(players);

        // Players are checked in list order and the loop breaks at the first hit. If two players
        // reach 30 kills in one update, only the earlier one wins.
        for(UUID uuid : players) {
            if (GameUtil.getPlayerStat(game, uuid, ScoreType.KILLS) >= 30) {
                game.endMatch(ScoreType.SCORE, true, null, Collections.singletonList(uuid), players);
                this.finished = true;
                break;
            }
        }

        // when time runs out the player with the most kills wins
        if (!this.finished && !this.timer.isRunning()) {
            // An empty player list ends the match with a null winner list rather than indexing
            // into nothing. Otherwise entry 0 of the kills ranking is the sole winner.
            game.endMatch(ScoreType.SCORE, true, null, players.isEmpty() ? null : Collections.singletonList((UUID) GameUtil.sortByStat(game, players, ScoreType.KILLS).get(0)), players);
            this.finished = true;
        }

    }

    public boolean isFinished(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        return this.finished;
    }

    public void onExit(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
        GameUtil.playAlertSound(players);
    }

    public void onEnter(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    public GameState2<DominationGameMode> nextPhase(@Nonnull DominationGameMode game) {
        return new EndGamePhase2();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.GAME;
    }

    public void onPlayerJoin(@Nonnull DominationGameMode game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    public Countdown getTimer(@Nonnull DominationGameMode game) {
        return this.timer;
    }
}
