package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * One kind of leaderboard (players, clans): where its scores come from and how its rows show a
 * rank. A LeaderboardPanel is built from the pair.
 */
public abstract class LeaderboardBase {

    public abstract @NotNull Object2IntMap<UUID> getScores();

    public abstract @NotNull LeaderboardRow.RankType getRankType();
}
