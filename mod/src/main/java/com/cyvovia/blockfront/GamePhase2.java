/*
 * Runs the wave phase. Each tick marks the main team active and refreshes players. Once no enemies
 * remain alive or pending, it runs a countdown before starting the next wave. Before wave 30 the
 * phase ends only when nobody is left alive; from wave 30 on it ends at once. When it ends, it
 * finishes the game, scores every player and moves to PostGamePhase.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class GamePhase2 extends GameState2<GameSource> implements CountdownProvider<GameSource> {
    /**
     * Callers get this through getCountdown, so they see the same instance that this phase ticks
     * and resets.
     */
    public CooldownTimer countdown = new CooldownTimer(0, 25).setWarningThreshold(10);

    @Override
    public void onWaveStart(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public void tickWave(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        game.getTeam("main").ifPresent(matchTeam -> {
            matchTeam.setActive(true);
        });
        GameUtil.refreshPlayers(players);
        // Once the current wave is cleared, count down and then start the next one
        if (!game.hasActiveEnemies(level) && game.getPendingSpawns().isEmpty()) {
            this.countdown.tick(game, players);
            // When the timer has run out, the next wave starts and the timer is reset, so the same
            // gap repeats after every cleared wave.
            if (!this.countdown.isRunning()) {
                game.startNextWave(level, players);
                this.countdown.reset();
            }
        }
    }

    @Override
    public boolean canEnd(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        boolean isNotEmpty = !players.isEmpty();
        // Before wave 30 the game only ends once nobody is left alive
        if (game.wave < 30 && isNotEmpty) {
            return game.getAlivePlayers(players).isEmpty();
        }
        return true;
    }

    @Override
    public void onWaveEnd(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
        GameUtil.playSound(players, Sounds.MATCH_GAMEMODE_INF_GAMEOVER);
        // The player list goes in a second time only when wave is 30 or more; otherwise null is
        // passed in that place.
        game.finishGame(ScoreType.MATCH_END, true, null, (game.wave >= 30 ? players : null), players);
        for (UUID uuid : players) {
            GameUtil.awardScore(game, uuid, ScoreType.MATCH_PLAYED);
        }
        GameUtil.endGameForPlayers(players);
    }

    @Override
    public void onWaveCleanup(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public GameState2<GameSource> createNextPhase(@Nonnull GameSource game) {
        return new PostGamePhase();
    }

    @Override
    public GameState getPhaseType() {
        return GameState.GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull GameSource game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public CooldownTimer getCountdown(@Nonnull GameSource game) {
        return this.countdown;
    }
}
