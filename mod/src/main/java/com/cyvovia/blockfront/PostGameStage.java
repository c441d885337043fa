/*
 * Runs the end of a match. On entry it prepares the match cycle, freezes players and concludes the
 * game, then counts down a timer. It completes when the timer stops or no players remain. On exit
 * it unfreezes everyone, advances the match cycle, resets and cleans up the level, and hands back
 * to the game's initial stage.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class PostGameStage<G extends Game<G, P, ?>, P extends GameState<G>>
        extends GameStage<G, P> implements TimedStage<G, P> {

    @NotNull
    public static final Component RESTARTING_MESSAGE = Component.translatable("bf.message.disconnect.mm.restarting");

    @NotNull
    public CountdownTimer timer = new CountdownTimer(1, 0).withThreshold(15);

    @Override
    public void onEnter(@NotNull PhaseContext<G, P> context) {
        context.getGame().getMatchCycle().prepare(context.getManager());
        PlayerLookup.freezePlayers(context.getPlayerManager(), context.getPlayers());
        this.concludeGame(context);
    }

    protected void concludeGame(@NotNull PhaseContext<G, P> context) {
        Set<UUID> players = context.getPlayers();
        // The game is ended only when the state yields a match result; otherwise entry just
        // prepares and freezes.
        MatchRef ref = context.getState().getMatchResult(context.getLevel(), players, null);

        if (ref != null) {
            context.getGame().endGame(
                    context.getLevel(),
                    context.getManager(),
                    EndReason.FINISHED,
                    true,
                    ref,
                    players
            );

            PlayerLookup.sendPacket(players, MessageBuilder.create().withCue(RoundSoundCue.CONCLUDE_GENERIC).withDelay(5));
        }
    }

    @Override
    public void tick(@NotNull PhaseContext<G, P> context) {
        this.timer.tick(context.getPlayers());
    }

    @Override
    public boolean isComplete(@NotNull PhaseContext<G, P> context) {
        return context.getPlayers().isEmpty() || !this.timer.isActive();
    }

    @Override
    public void onExit(@NotNull PhaseContext<G, P> context) {
        Game<G, P, ?> game = context.getGame();
        PlayerLookup.unfreezePlayers(context.getPlayerManager(), context.getPlayers());

        // When the match cycle reports it cannot advance, players are kicked with the restarting
        // message before the level is reset.
        if (!game.getMatchCycle().advance(context.getManager(), context.getState(), context.getLevel())) {
            PlayerLookup.kickPlayers(context.getPlayers(), RESTARTING_MESSAGE);
        }

        game.resetLevel(context.getLevel());
        game.cleanUp(context.getManager());
    }

    @Override
    public void onPlayerEvent(@NotNull PhaseContext<G, P> context, @NotNull TeamRequestType type, @NotNull ServerPlayer player) {
        // Any player event here just freezes that player, whatever the request type.
        PlayerLookup.freezePlayer(context.getPlayerManager(), player);
    }

    @Override
    @NotNull
    public GameStage<G, P> next(@NotNull G game) {
        return game.getInitialStage();
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.POST_GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull G game) {
        return this.timer;
    }
}
