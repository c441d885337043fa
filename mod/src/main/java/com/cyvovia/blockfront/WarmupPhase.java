/*
 * Pre-game stage that counts down only while the game has enough players, and resets the countdown
 * and unfreezes everyone whenever it does not. Players are frozen during the last few ticks of the
 * countdown. A repeating warmup announcement plays to everyone on start and to each player who
 * acts, and new joiners are placed on a team. The stage finishes when the timer stops running, and
 * subclasses add per-tick work through onCountdownTick.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class WarmupPhase<G extends Game<G, P, ?>, P extends MapProvider<G>> extends GameStage<G, P> implements TimedPhase<G, P> {
    public final int warmupSeconds;
    @NotNull
    private final CountdownTimer timer;

    public WarmupPhase(int warmupSeconds) {
        this.warmupSeconds = warmupSeconds;
        // Built with warmupSeconds as its second argument and a warning threshold of 10.
        this.timer = new CountdownTimer(0, warmupSeconds).setWarningThreshold(10);
    }

    @Override
    public void onStart(@NotNull PhaseContext<G, P> context) {
        InteractionRules.sendSoundQueue(
                context.getPlayers(),
                SoundQueueBuilder
                        .create()
                        .addRepeatingSound(AnnouncerLine.WARMUP)
        );
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<G, P> context, @NotNull TeamJoinReason joinPhase, @NotNull ServerPlayer player) {
        InteractionRules.sendSoundQueueTo(player.getUUID(), SoundQueueBuilder
                .create()
                .addRepeatingSound(AnnouncerLine.WARMUP)
        );
        // A new player takes a team and waits at its spawn.
        if (joinPhase == TeamJoinReason.NEW) {
            context.getMapProvider().spawnOnTeam(context.getManager(), context.getLevel(), player);
        }
    }

    @Override
    public @NotNull GamePhase getTimeline() {
        return GamePhase.PRE_GAME;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void tick(@NotNull PhaseContext<G, P> context) {
        final Set<UUID> players = context.getPlayers();
        final Game<?, ?, ?> game = context.getGame();

        if (game.hasEnoughPlayers(players)) {
            this.timer.tick(players);
            this.onCountdownTick(context);
        } else {
            // Whenever players fall short, the countdown goes back to warmupSeconds, so a partial
            // countdown is never resumed.
            this.timer.setTicksLeft(this.warmupSeconds);
            InteractionRules.unfreezePlayers(
                    context.getPlayerContext(),
                    players
            );
        }

        // Checked after either branch: while the timer runs with 5 or fewer ticks left, players
        // are frozen each tick. If warmupSeconds is 5 or less, this re-freezes players right after
        // the short-handed branch unfreezes them.
        if (this.timer.isRunning() && this.timer.getTicksLeft() <= 5) {
            InteractionRules.freezePlayers(
                    context.getPlayerContext(),
                    players
            );
        }
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public boolean isFinished(@NotNull PhaseContext<G, P> context) {
        return !this.timer.isRunning();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public CountdownTimer getTimer(@NotNull G game) {
        return this.timer;
    }

    /** Called on each tick the countdown runs (with enough players); nothing by default. */
    protected void onCountdownTick(@NotNull PhaseContext<G, P> context) {
    }
}
