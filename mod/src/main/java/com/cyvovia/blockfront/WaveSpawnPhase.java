/*
 * Main infected stage. Each tick it keeps the match's main timer active, refreshes the players
 * and, while the match runs and no mobs remain, counts down waveTimer and spawns a wave once it is
 * no longer active. isComplete and onExit ask the match finder for an outcome using waveTimer, and
 * onExit ends the match with it before RoundEndStage follows.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * Infected gameplay phase: spawns a new wave whenever the previous one is cleared, then transitions to
 * {@link RoundEndStage} once a result is found.
 */
public class WaveSpawnPhase extends GameStage<Match, MatchEvent> implements TimedStage<Match, MatchEvent> {
    @NotNull
    private final CountdownTimer waveTimer = new CountdownTimer(0, 25).withThreshold(10);

    @Override
    public void tick(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        Match match = ctx.getMatch();
        ServerLevel level = ctx.getLevel();
        Set<UUID> players = ctx.getPlayers();
        // The main timer is set active on every tick, and nothing happens if the match has no
        // timer by that name.
        match.findTimer("main").ifPresent(timer -> timer.setActive(true));
        GameUtils.refreshPlayers(ctx.getPlayerList(), players);

        // Only spawn a new wave once the current one is cleared and the wave timer has run out.
        if (!match.isOver(level) && match.getActiveMobs(level).isEmpty()) {
            this.waveTimer.tick(players);
            if (!this.waveTimer.isActive()) {
                match.spawnWave(level, players);
                // Restarting right after a spawn makes the next wave wait for both a cleared field
                // and a new countdown.
                this.waveTimer.restart();
            }
        }
    }

    @Override
    public boolean isComplete(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        // The stage completes as soon as the match finder returns any outcome for the current
        // players and waveTimer.
        return ctx.getMatchFinder().find(ctx.getLevel(), ctx.getPlayers(), this.waveTimer) != null;
    }

    @Override
    public void onExit(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        Match match = ctx.getMatch();
        Set<UUID> players = ctx.getPlayers();
        // The wave sound plays on exit whatever the outcome.
        GameUtils.playSound(players, (SoundEvent) Sounds.WAVE_SPAWN.get(), SoundSource.MASTER);
        MatchRef outcome = ctx.getMatchFinder().find(ctx.getLevel(), players, this.waveTimer);
        if (outcome != null) {
            // The match is ended first, and then each UUID in outcome.players, when that is not
            // null, is removed with ELIMINATED.
            match.endMatch(ctx.getLevel(), ctx.getServer(), EndReason.SCORE, true, outcome, players);
            if (outcome.players != null) {
                for (UUID uuid : outcome.players) {
                    GameUtils.removePlayer(ctx.getServer(), match, uuid, EndReason.ELIMINATED);
                }
            }
        }
    }

    @NotNull
    @Override
    public GameStage<Match, MatchEvent> createNextPhase(@NotNull Match ctx) {
        return new RoundEndStage();
    }

    @NotNull
    @Override
    public GameCategory getPhase() {
        return GameCategory.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull Match ctx) {
        return this.waveTimer;
    }
}
