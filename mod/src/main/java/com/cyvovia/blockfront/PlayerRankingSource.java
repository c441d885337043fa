package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link RankingSource} backed by the client-side player ranking scores in
 * {@link ClientConfig#playerScores}.
 */
public final class PlayerRankingSource extends RankingSource {

    @Override
    public @NotNull Object2IntMap<UUID> getScores() {
        // This returns the static map itself, so rankings reflect later changes to the player
        // scores.
        return ClientConfig.playerScores;
    }

    @Override
    public Ranking.@NotNull RankType getType() {
        return Ranking.RankType.PLAYER;
    }
}
