package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link RankingSource} backed by the client-side clan ranking scores in
 * {@link ClientConfig#clanScores}.
 */
public final class ClanRankingSource extends RankingSource {

    @Override
    public @NotNull Object2IntMap<UUID> getScores() {
        // This returns the static map itself, so rankings reflect later changes to the clan
        // scores.
        return ClientConfig.clanScores;
    }

    @Override
    public Ranking.@NotNull RankType getType() {
        return Ranking.RankType.CLAN;
    }
}
