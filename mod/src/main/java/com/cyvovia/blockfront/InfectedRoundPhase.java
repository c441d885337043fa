/*
 * Runs the live rounds of the infected mode. Each tick keeps the "main" spawn set available and
 * updates players, while a countdown runs only in the pause between waves, when no wave is active
 * and no infected are alive. When the countdown finishes, the next wave starts and the timer is
 * reset. The phase ends as soon as the map provider reports a winner, and the provider also
 * receives this timer. onEnd then ends the game and credits the winners before control moves to
 * RoundAction.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class InfectedRoundPhase extends GameStage<InfectedGame, InfectedPlayerManager> implements TimedPhase<InfectedGame, InfectedPlayerManager> {
    @NotNull
    private final CountdownTimer timer;

    public InfectedRoundPhase() {
        // One timer instance lives for the whole phase and is reused across waves through reset.
        this.timer = new CountdownTimer(0, 25).setWarningThreshold(10);
    }

    @Override
    public void tick(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        InfectedGame session = context.getGame();
        ServerLevel level = context.getLevel();
        Set players = context.getPlayers();

        session.getSpawnSet("main").ifPresent(spawnSet -> spawnSet.setAvailable(true));
        InteractionRules.updatePlayers(context.getPlayerContext(), players);

        // Both checks are needed: the countdown waits while a wave is running and also while any
        // infected from it are still alive.
        if (!session.isWaveActive(level) && session.getLivingInfected(level).isEmpty()) {
            timer.tick(players);

            // Once the countdown has run out, the next wave starts and the timer is rearmed for
            // the following pause.
            if (!timer.isRunning()) {
                session.startNextWave(level, players);
                timer.reset();
            }
        }
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        TargetContext2 targetContext = context.getMapProvider().findWinner(context.getLevel(), context.getPlayers(), this.timer);
        return targetContext != null;
    }

    @Override
    public void onEnd(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        InfectedGame session = context.getGame();
        Set players = context.getPlayers();
        InteractionRules.playSound(players, Sounds.matchGamemodeInfGameover.get(), SoundSource.MASTER);

        // The winner is looked up again here rather than kept from isFinished.
        TargetContext2 targetContext = context.getMapProvider().findWinner(context.getLevel(), players, this.timer);
        if (targetContext != null) {
            session.endGame(context.getLevel(), context.getManager(), MessageKind.MATCH_END, true, targetContext, players);

            // Each recipient gets one MATCH_WIN stat; a null recipient set skips the stats, but
            // the game has still been ended above.
            if (targetContext.recipients != null) {
                for (UUID uuid : targetContext.recipients) {
                    InteractionRules.addStat(context.getManager(), session, uuid, MessageKind.MATCH_WIN, 1);
                }
            }
        }
    }

    @Override
    @NotNull
    public GameStage<InfectedGame, InfectedPlayerManager> nextStage(@NotNull InfectedGame session) {
        return new RoundAction();
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull InfectedGame session) {
        return this.timer;
    }
}
