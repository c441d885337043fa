/*
 * Shows the result of a finished round: entering freezes all players, then the winning side gets a
 * green won title and a sound while the losing side gets a red lost title and a different sound.
 * Its timer ticks on each onTick and the phase ends once it stops running; the stored round index
 * then decides whether the match goes on to the intermission or to the summary.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class RoundEndPhase extends GameStage<WarGame, TeamBattleMode> implements TimedPhase<WarGame, TeamBattleMode> {

    public static final int TIMER_LENGTH = 10;
    /**
     * Round number passed in by RoundPhase, read only by nextStage.
     */
    private final int roundIndex;
    @NotNull
    private final CountdownTimer timer = new CountdownTimer(0, TIMER_LENGTH);

    public RoundEndPhase(int i) {
        this.roundIndex = i;
    }

    @Override
    public void onEnter(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        final WarGame game = context.getGame();

        InteractionRules.freezePlayers(context.getPlayerContext(), context.getPlayers());

        final boolean attackersWon = game.attackersWon(); // true = attackers won
        // Any false result from attackersWon makes the defenders the winner, so the two sides
        // never get the same title.
        final Team winner = attackersWon ? game.getAttackers() : game.getDefenders();
        final Team loser = attackersWon ? game.getDefenders() : game.getAttackers();

        final int duration = 200;
        final MutableComponent wonTitle = Component.translatable("bf.message.gamemode.of.round.won").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
        final MutableComponent lostTitle = Component.translatable("bf.message.gamemode.of.round.lost").withStyle(ChatFormatting.RED, ChatFormatting.BOLD);

        // Either side may be missing, in which case its title and sound are skipped without
        // affecting the other side.
        if (null != winner) {
            InteractionRules.sendRoleTitle(context.getMapProvider(), winner, wonTitle, duration, "of.roundend");

            InteractionRules.playSound(
                    context.getMapProvider().select(winner, TargetFilter.ALL),
                    Sounds.matchGamemodeTttWinInnocent.get(),
                    SoundSource.MASTER, 1.0f, 1.0f
            );
        }

        if (null != loser) {
            InteractionRules.sendRoleTitle(context.getMapProvider(), loser, lostTitle, duration, "of.roundend");

            InteractionRules.playSound(
                    context.getMapProvider().select(loser, TargetFilter.ALL),
                    Sounds.matchGamemodeDomPointLost.get(),
                    SoundSource.MASTER, 1.0f, 1.0f
            );
        }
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
    public @NotNull GameStage<WarGame, TeamBattleMode> nextStage(@NotNull WarGame game) {
        // After round 1 this returns IntermissionPhase, which leads to round 2; after round 2, or
        // any higher index, the match goes to SummaryPhase.
        return this.roundIndex >= 2 ? new SummaryPhase() : new IntermissionPhase();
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
