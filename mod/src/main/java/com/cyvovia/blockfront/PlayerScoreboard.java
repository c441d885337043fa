/*
 * Gives ScoreSource the static ClientConfig.playerScores map, keyed by UUID, and reports PLAYER as
 * its entry type.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.UUID;

public final class PlayerScoreboard extends ScoreSource {
    @Override
    public Object2IntMap<UUID> getScoreMap() {
        return ClientConfig.playerScores;
    }

    @Override
    public ScoreboardRow.EntryType getScoreType() {
        return ScoreboardRow.EntryType.PLAYER;
    }
}
