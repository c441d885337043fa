/*
 * Leaderboard source for clans: scores come from the clanLeaderboard map in ClientConfig, keyed by
 * UUID, and rows render with the CLAN rank type.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class ClanLeaderboard extends LeaderboardBase {

    @Override
    @NotNull
    public Object2IntMap<UUID> getScores() {
        return ClientConfig.clanLeaderboard;
    }

    @Override
    @NotNull
    public LeaderboardRow.RankType getRankType() {
        return LeaderboardRow.RankType.CLAN;
    }
}
