/*
 * Runs one round. onStart gives each player a round-start end reason and starts the round. tick
 * watches for a winner while the primary timer runs, and after the win it counts down the
 * secondary timer until the stage finishes. onEnd syncs players and raises the round counter, and
 * nextStage uses that counter to choose between another round and game over.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class PlayingPhase extends GameStage<RandomatContext, PlayerRoster> implements TimedStage<RandomatContext, PlayerRoster> {
    private final CountdownTimer primaryTimer = new CountdownTimer(5, 0).setWarningThreshold(15);
    private final CountdownTimer secondaryTimer = new CountdownTimer(0, 15).setWarningThreshold(5);
    /**
     * Makes declareWinner run once per round, and switches both tick and getTimer over to the
     * secondary timer.
     */
    private boolean winDeclared = false;

    public PlayingPhase() {
    }

    @Override
    public void onStart(@NotNull PhaseContext<RandomatContext, PlayerRoster> context) {
        RandomatContext gameState = context.getGame();
        Set<UUID> players = context.getPlayers();

        for (UUID uuid : players) {
            GameUtils.applyEndReason(gameState, uuid, EndReason.ROUND_START, 0);
        }

        gameState.startRound(context.getManager(), players);
    }

    @Override
    public void tick(@NotNull PhaseContext<RandomatContext, PlayerRoster> context) {
        Set<UUID> players = context.getPlayers();
        this.primaryTimer.tick(players);
        if (!this.winDeclared) {
            WinningTeam winner = context.getGame().checkWinner();
            if (!this.primaryTimer.isRunning()) {
                // When the primary timer has stopped, GOOD wins even if checkWinner returned null
                // or another team.
                winner = WinningTeam.GOOD;
            }

            if (winner != null) {
                this.declareWinner(context, winner);
                this.winDeclared = true;
            }
        } else {
            this.secondaryTimer.tick(players);
        }

    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<RandomatContext, PlayerRoster> context) {
        // Depends only on the secondary timer, which is ticked only after a winner is declared.
        return !this.secondaryTimer.isRunning();
    }

    @Override
    public void onEnd(@NotNull PhaseContext<RandomatContext, PlayerRoster> context) {
        RandomatContext gameState = context.getGame();
        gameState.updatePlayers(context.getManager(), context.getPlayers());
        gameState.getStats().reset();
        InteractionRules.syncGame(context.getManager(), gameState, context.getPlayerContext());
        gameState.roundCount++;
    }

    @Override
    public @NotNull GameStage<RandomatContext, PlayerRoster> nextStage(@NotNull RandomatContext gameState) {
        // If roundCount starts at 0, the tenth onEnd raises it to 10 and game over follows. Before
        // that, a new TraitorGameMode stage starts the next round.
        return gameState.roundCount >= 10 ? new GameOverPhase() : new TraitorGameMode();
    }

    @Override
    public @NotNull GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull RandomatContext gameState) {
        return this.winDeclared ? this.secondaryTimer : this.primaryTimer;
    }

    public void declareWinner(@NotNull PhaseContext<RandomatContext, PlayerRoster> context, @NotNull WinningTeam winner) {
        RandomatContext gameState = context.getGame();
        Set<UUID> players = context.getPlayers();
        // Stored as roundCount + 1 because the counter only rises in onEnd: with roundCount 0, the
        // first round is recorded as 1.
        gameState.getRoundResults().addResult(gameState.roundCount + 1, winner.getName(), 0);
        gameState.updatePlayers(context.getManager(), players);
        gameState.getStats().reset();
        gameState.finishRound();
        InteractionRules.syncGame(context.getManager(), gameState, context.getPlayerContext());
        GameUtils.playSound(gameState, winner.getWinSound().get(), SoundSource.MUSIC);
        GameUtils.broadcast(gameState, Component.empty(), Component.empty());
        InteractionRules.broadcast(gameState, Component.empty(), Component.literal("/c " + String.valueOf(ChatFormatting.WHITE) + String.valueOf(ChatFormatting.BOLD) + gameState.getDisplayName().getString()));
        int color = winner.getColor();
        Style style = Style.EMPTY.withColor(TextColor.fromRgb(color));
        // The winner's getColor value becomes an RGB text color, with bold added. Blank lines
        // before and after frame the announcement.
        GameUtils.broadcast(gameState, Component.empty(), Component.literal("/c " + winner.getName() + " Won!").setStyle(style).withStyle(ChatFormatting.BOLD));
        GameUtils.broadcast(gameState, Component.empty(), Component.empty());
    }
}
