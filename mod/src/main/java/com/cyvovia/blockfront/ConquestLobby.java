/*
 * Short pre-round stage for the ConquestMode provider. On start, each player found online is reset
 * to a spawn with his loadout. Each tick advances a CountdownTimer, and the stage ends once
 * findWinner returns a result. Ending resets all players and leads into ConquestModeFactory.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class ConquestLobby extends GameStage<ConquestMap, ConquestMode> implements TimedPhase<ConquestMap, ConquestMode> {
    private static final int TIMER_DURATION = 10;
    @NotNull
    private final CountdownTimer timer = new CountdownTimer(TIMER_DURATION, 0).setWarningThreshold(20);

    @Override
    public void onStart(@NotNull PhaseContext<ConquestMap, ConquestMode> context) {
        InteractionRules.sendSoundQueue(context.getPlayers(),
                SoundQueueBuilder.create()
                .addSoundAfterStop(AnnouncerLine.START_GENERIC)
                .addDelay(5));
        // Each player starts the round as he comes back after a death: at a spawn, with his loadout.
        for (UUID uuid : context.getPlayers()) {
            // Players whose UUID does not resolve to a ServerPlayer are skipped rather than
            // handled.
            final ServerPlayer player = InteractionRules.getPlayer(uuid);
            if (player != null) context.getMapProvider().handlePlayerAction(context.getManager(), context.getPlayerContext(), context.getLevel(), player, uuid);
        }
    }

    @Override
    public void tick(@NotNull PhaseContext<ConquestMap, ConquestMode> ctx) {
        this.timer.tick(ctx.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<ConquestMap, ConquestMode> context) {
        // With ConquestMode's findWinner, this ends the lobby when a participant reaches 30 player
        // score, or once the timer has expired, because findWinner never returns null after
        // expiry.
        return context.getMapProvider().findWinner(context.getLevel(), context.getPlayers(), this.timer) != null;
    }

    @Override
    public void onEnd(@NotNull PhaseContext<ConquestMap, ConquestMode> context) {
        BlockUtil.resetPlayers(context.getPlayerContext(), context.getPlayers());
    }

    @Override
    @NotNull
    public GameStage<ConquestMap, ConquestMode> nextStage(@NotNull ConquestMap match) {
        return new ConquestModeFactory();
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<ConquestMap, ConquestMode> ctx, @NotNull TeamJoinReason reason, @NotNull ServerPlayer player) {
        // The greeting sound goes to the player whatever the join reason; only the spawning below
        // is limited to NEW.
        InteractionRules.sendSoundQueueTo(player.getUUID(),
                SoundQueueBuilder.create()
                .addSoundAfterStop(AnnouncerLine.START_GENERIC)
                .addDelay(5));
        // A new player takes the team, then starts as those at the round's start did: at a spawn, with his loadout.
        if (reason == TeamJoinReason.NEW) {
            // handlePlayerAction gives a loadout only if getTeam finds a team for the player, so
            // this call runs first.
            ctx.getMapProvider().spawnOnTeam(ctx.getManager(), ctx.getLevel(), player);
            ctx.getMapProvider().handlePlayerAction(ctx.getManager(), ctx.getPlayerContext(), ctx.getLevel(), player, player.getUUID());
        }
    }

    @Override
    public CountdownTimer getTimer(@NotNull ConquestMap conquestMap) {
        return this.timer;
    }

}
