/*
 * Leaderboard source for players: scores come from ClientConfig's playerLeaderboard map, and the
 * PLAYER rank type gives rows a head and a profile click.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class PlayerLeaderboard extends LeaderboardBase {

  @Override
  @NotNull
  public Object2IntMap<UUID> getScores() {
    return ClientConfig.playerLeaderboard;
  }

  @Override
  @NotNull
  public LeaderboardRow.RankType getRankType() {
    return LeaderboardRow.RankType.PLAYER;
  }
}
