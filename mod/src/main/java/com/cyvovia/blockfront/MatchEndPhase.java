/*
 * Closing stage of a defusal match. On start it resets players, tells the game the match ended,
 * sends results and then matchmaking stats; it lasts the configured match-end duration with a
 * warning threshold of 10. On end it unfreezes players, broadcasts the match-complete message,
 * resets the level and finishes the match.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class MatchEndPhase extends PostGamePhase<DefusalGameState, ServerDefusalMode> {
    private static final int MAX_SCORE = 10;
    @NotNull
    private static final Component MATCH_COMPLETE_MESSAGE = Component.translatable("bf.message.gamemode.def.match.complete");

    public MatchEndPhase(@NotNull DefusalGameState instance) {
        this.timer = new CountdownTimer(0, instance.getConfig().getMatchEndDuration()).setWarningThreshold(10);
    }

    @Override
    public void onStart(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        InteractionRules.resetPlayers(context.getPlayerContext(), context.getPlayers());
        context.getGame().onMatchEnd();
        // Results are sent after onMatchEnd, so they reflect whatever state that call leaves
        // behind.
        this.sendResults(context);
        context.getGame().getMatchmaking().sendStats(context.getManager());
    }

    @Override
    public void onEnd(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        DefusalGameState instance = context.getGame();
        InteractionRules.unfreezePlayers(context.getPlayerContext(), context.getPlayers());
        // The players are copied into a new set before the broadcast is handed them.
        InteractionRules.broadcast(new ObjectOpenHashSet<>(context.getPlayers()), Component.empty(), MATCH_COMPLETE_MESSAGE);
        // The level is reset before finishMatch receives it.
        instance.resetLevel(context.getLevel());
        instance.finishMatch(context.getLevel());
    }
}
