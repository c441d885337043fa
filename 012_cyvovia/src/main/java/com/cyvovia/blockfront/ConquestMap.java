package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import org.jetbrains.annotations.NotNull;

/**
 * The every-player-for-himself conquest game ({@link ConquestMode}: one team, the first player to
 * 30 score wins): a warmup ({@link ConquestEnd}), the timed round ({@link ConquestLobby}) and the
 * post-game ({@link ConquestModeFactory}), then again.
 */
public final class ConquestMap extends Game<ConquestMap, ConquestMode, Object> {
    public ConquestMap(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected ConquestMode createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new ConquestMode(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<ConquestMap, ConquestMode> createInitialStage() {
        return new ConquestEnd();
    }
}
