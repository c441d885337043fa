/*
 * Holds players still for a short break between the first and second round: entering freezes
 * everyone, shows the intermission title and has the game prepare the next round, then each tick
 * advances the phase's own countdown timer. The phase counts as finished once that timer stops
 * running, unfreezes players on exit and hands over to round 2 through a new RoundPhase.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class IntermissionPhase extends GameStage<WarGame, TeamBattleMode> implements TimedPhase<WarGame, TeamBattleMode> {

    public static final int TIMER_LENGTH = 8;
    @NotNull
    private final CountdownTimer timer = new CountdownTimer(0, TIMER_LENGTH).setWarningThreshold(TIMER_LENGTH);

    @Override
    public void onEnter(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        InteractionRules.freezePlayers(context.getPlayerContext(), context.getPlayers());

        final Component translatable = Component.translatable("bf.message.gamemode.of.intermission").withColor(0xFFD375);
        InteractionRules.sendTitle(context.getGame(), translatable, 80, "of.intermission");
        // Round preparation runs after the freeze, so players are already held in place while the
        // game prepares the coming round.
        context.getGame().prepareRound(context.getManager(), context.getLevel(), context.getPlayerContext());
    }

    @Override
    public void onTick(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        this.timer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        return !this.timer.isRunning();
    }

    @Override
    public void onExit(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        InteractionRules.unfreezePlayers(context.getPlayerContext(), context.getPlayers());
    }

    @Override
    public @NotNull GameStage<WarGame, TeamBattleMode> nextStage(@NotNull WarGame game) {
        return new RoundPhase(2);
    }

    @Override
    public @NotNull GamePhase getPhase() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull WarGame game) {
        return this.timer;
    }
}
