/*
 * Opening countdown of the match, run by MatchRoundPhase with a length of DURATION (45); each
 * countdown tick plays the round sounds, and when it ends play moves to round 1.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class PreRoundPhase extends MatchRoundPhase<WarGame, TeamBattleMode> {

    public static final int DURATION = 45;

    public PreRoundPhase() {
        super(DURATION);
    }

    @Override
    protected void onCountdownTick(@NotNull PhaseContext<WarGame, TeamBattleMode> phaseContext) {
        this.playRoundSounds(phaseContext);
    }

    @Override
    public @NotNull GameStage<WarGame, TeamBattleMode> nextStage(@NotNull WarGame warGame) {
        return new RoundPhase(1);
    }
}
