/*
 * Final stage of a match. On start it notifies matchmaking, freezes the players, ends the game
 * with the winner if there is one, sends stats and opens map voting. It then ticks a countdown
 * until the timer stops or every player has left. On end it unfreezes the players, either
 * continues through matchmaking or disconnects everyone, applies the winning map vote, and cleans
 * up and resets the game; the game's initial stage comes next.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class PostGamePhase<G extends Game<G, P, ?>, P extends MapProvider<G>> extends GameStage<G, P> implements TimedPhase<G, P> {
    @NotNull
    public static final Component DISCONNECT_MESSAGE = Component.translatable("bf.message.disconnect.mm.restarting");

    /**
     * Public and returned by getTimer, so other code reads the same countdown that tick advances.
     */
    @NotNull
    public CountdownTimer timer = new CountdownTimer(1, 0).setWarningThreshold(15);

    @Override
    public void onStart(@NotNull PhaseContext<G, P> context) {
        context.getGame()
                .getMatchmaking()
                .onPostGame(context.getManager());
        InteractionRules.freezePlayers(
                context.getPlayerContext(),
                context.getPlayers()
        );

        this.sendResults(context);
        context.getGame().getMatchmaking().sendStats(context.getManager());
        // The vote on the next match's map is open through the post-game.
        context.getGame().getMapVoting().open(context.getManager());
    }

    protected void sendResults(@NotNull PhaseContext<G, P> context) {
        final Set<UUID> players = context.getPlayers();
        // The last argument of the winner lookup is null. With no winner, the game is not ended
        // here and no announcement is queued.
        final TargetContext2 winner = context.getMapProvider().findWinner(context.getLevel(), players, null);

        if (winner != null) {
            context.getGame().endGame(context.getLevel(), context.getManager(), MessageKind.GAME_RESULT, true, winner, players);

            // Announce the conclusion of the game
            InteractionRules.sendSoundQueue(players, SoundQueueBuilder
                    .create()
                    .addSoundAfterStop(AnnouncerLine.CONCLUDE_GENERIC)
                    .addDelay(5)
            );
        }
    }

    @Override
    public void tick(@NotNull PhaseContext<G, P> context) {
        this.timer.tick(
                context.getPlayers()
        );
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<G, P> context) {
        // Ends early once everyone has left, without waiting for the timer.
        return context.getPlayers().isEmpty() || !this.timer.isRunning();
    }

    @Override
    public void onEnd(@NotNull PhaseContext<G, P> context) {
        final Game<?, ?, ?> game = context.getGame();

        InteractionRules.unfreezePlayers(
                context.getPlayerContext(),
                context.getPlayers()
        );

        // When matchmaking cannot continue, every remaining player is disconnected with the
        // restarting message. The map vote, cleanup and reset below run in either case.
        if (!game.getMatchmaking().tryContinue(context.getManager(), context.getMapProvider(), context.getLevel()))
            InteractionRules.disconnectPlayers(context.getPlayers(), PostGamePhase.DISCONNECT_MESSAGE);

        // The next match is played on the map most voted for, if any.
        final String nextMap = game.getMapVoting().getWinner();
        if (nextMap != null) {
            game.setProfile(new MapProfile(nextMap));
        }
        // Cleared only after getWinner has been read above.
        game.getMapVoting().clear();

        game.cleanUp(context.getLevel());
        game.reset(context.getManager());
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<G, P> context, @NotNull TeamJoinReason reason, @NotNull ServerPlayer player) {
        // Anyone who joins during the post-game is frozen like the rest.
        InteractionRules.freezePlayer(
                context.getPlayerContext(),
                player
        );
    }

    @Override
    public @NotNull GameStage<G, P> nextStage(@NotNull G g) {
        return g.createInitialStage();
    }

    @Override
    public @NotNull GamePhase getTimeline() {
        return GamePhase.POST_GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull G g) {
        return this.timer;
    }
}
