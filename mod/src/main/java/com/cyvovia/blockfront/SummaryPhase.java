/*
 * Post-game stage that first runs PostGamePhase's entry logic, then plays the game's cutscene to
 * all players when the game has one; otherwise nothing beyond the parent runs.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class SummaryPhase extends PostGamePhase<WarGame, TeamBattleMode> {
    @Override
    public void onEnter(@NotNull PhaseContext<WarGame, TeamBattleMode> context) {
        super.onEnter(context);

        final CutsceneData cutsceneData = context.getGame().getCutscene();
        if (null != cutsceneData) {
            InteractionRules.playCutscene(context.getManager(), cutsceneData, null, context.getPlayers());
        }
    }
}
