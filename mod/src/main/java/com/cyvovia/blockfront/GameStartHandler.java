/*
 * Runs the game stage of team deathmatch. On entry it plays a start sound to all players, and each
 * tick it updates a countdown timer with the player list. The stage ends once the game reports a
 * winner for that timer. Players raising a team event mid-stage get the same sound on their own.
 * It is followed by a new TeamDeathmatchSettings.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameStartHandler extends GameStage<GameModeSettings, TeamDeathmatch> implements TimedStage<GameModeSettings, TeamDeathmatch> {
    private static final int TIMER_SECONDS = 10;

    @NotNull
    private final CountdownTimer timer = new CountdownTimer(TIMER_SECONDS, 0).withThreshold(20);

    @Override
    public void onEnter(@NotNull PhaseContext<GameModeSettings, TeamDeathmatch> ctx) {
        PlayerLookup.sendToAll(ctx.getPlayers(), MessageBuilder.create().withSound(RoundSoundCue.START_GENERIC).withDuration(5));
    }

    @Override
    public void tick(@NotNull PhaseContext<GameModeSettings, TeamDeathmatch> ctx) {
        this.timer.update(ctx.getPlayers());
    }

    @Override
    public boolean isComplete(@NotNull PhaseContext<GameModeSettings, TeamDeathmatch> ctx) {
        // A null result means no winner yet, so the stage keeps ticking.
        return ctx.getGame().checkWinner(ctx.getManager(), ctx.getPlayers(), timer) != null;
    }

    @NotNull
    @Override
    public GameStage<GameModeSettings, TeamDeathmatch> nextStage(@NotNull GameModeSettings ignored) {
        return new TeamDeathmatchSettings();
    }

    @NotNull
    @Override
    public GameCategory getPhase() {
        return GameCategory.GAME;
    }

    @Override
    public void onPlayerEvent(@NotNull PhaseContext<GameModeSettings, TeamDeathmatch> ctx, @NotNull TeamRequestType type, @NotNull ServerPlayer serverPlayer) {
        // Only the player who triggered the event is messaged, by UUID, whatever the request type.
        PlayerLookup.sendToPlayer(serverPlayer.getUUID(), MessageBuilder.create().withSound(RoundSoundCue.START_GENERIC).withDuration(5));
    }

    @Override
    public @Nullable CountdownTimer getTimer(@NotNull GameModeSettings settings) {
        return this.timer;
    }
}
