package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import org.jetbrains.annotations.NotNull;

/**
 * The team deathmatch game ({@link TeamDeathmatch}), under the name its stages use: the round start
 * ({@link TeamRoundStage}), the timed match ({@link TeamCountdownStage}) and the post-game
 * ({@link TeamActiveStage}), then again. (The cloud's match settings are
 * com.cyvovia.bflib.cloud.common.MatchSettings.)
 */
public final class MatchSettings extends Game<MatchSettings, TeamDeathmatch, Object> {
    public MatchSettings(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected TeamDeathmatch createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new TeamDeathmatch(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<MatchSettings, TeamDeathmatch> createInitialStage() {
        return new TeamRoundStage();
    }
}
