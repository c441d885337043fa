/*
 * Runs the pre-game countdown. It starts warmup music for all players on entry and for each player
 * event. Each stage tick counts the timer down only while the game has enough players. It
 * completes when the timer stops or everyone leaves.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class WarmupStage<G extends Game<G, P, ?>, P extends GameState<G>> extends GameStage<G, P> implements TimedStage<G, P> {

    public final int warmupTime;
    @NotNull
    private final CountdownTimer timer;

    public WarmupStage(int warmupTime) {
        this.warmupTime = warmupTime;
        this.timer = new CountdownTimer(0, warmupTime)
                .withThreshold(10);
    }

    @Override
    public void onEnter(@NotNull PhaseContext<G, P> context) {
        PlayerLookup.sendPacket(context.getPlayers(), MessageBuilder.create().withMusic(RoundSoundCue.WARMUP));
    }

    @Override
    public void onPlayerEvent(@NotNull PhaseContext<G, P> context, @NotNull TeamRequestType type, @NotNull ServerPlayer player) {
        PlayerLookup.sendPacket(player.getUUID(), MessageBuilder.create().withMusic(RoundSoundCue.WARMUP));
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.PRE_GAME;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void tick(@NotNull PhaseContext<G, P> context) {
        Set<UUID> players = context.getPlayers();

        if (context.getGame().hasEnoughPlayers(players)) {
            this.timer.tick(players);
        } else {
            // Too few players restarts the countdown from warmupTime and unfreezes players, so a
            // warmup of 30 that had reached 12 goes back to 30.
            this.timer.setRemaining(this.warmupTime);
            PlayerLookup.unfreezePlayers(context.getPlayerManager(), players);
        }

        // Players are frozen once remaining is 5 or less while the timer runs; TeamSpawnStage
        // unfreezes them again on exit.
        if (this.timer.isActive() && this.timer.getRemaining() <= 5) {
            PlayerLookup.freezePlayers(context.getPlayerManager(), players);
        }
    }

    @OverridingMethodsMustInvokeSuper
    @Override
    public boolean isComplete(@NotNull PhaseContext<G, P> context) {
        return context.getPlayers().isEmpty() || !this.timer.isActive();
    }

    @OverridingMethodsMustInvokeSuper
    @Override
    public CountdownTimer getTimer(@NotNull G game) {
        return this.timer;
    }
}
