/*
 * Team deathmatch round stage built with ROUND_DURATION (20); when it ends, the match moves to
 * TeamCountdownStage.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class TeamRoundStage extends MatchRoundPhase<MatchSettings, TeamDeathmatch> {
    public static final int ROUND_DURATION = 20;

    public TeamRoundStage() {
        super(ROUND_DURATION);
    }

    @Override
    @NotNull
    public GameStage<MatchSettings, TeamDeathmatch> nextStage(@NotNull final MatchSettings settings) {
        return new TeamCountdownStage();
    }
}
