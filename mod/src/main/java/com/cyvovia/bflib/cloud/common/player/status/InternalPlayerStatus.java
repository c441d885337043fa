/*
 * Holds the full status kept for a player, adding the server the player is on and the data of
 * their current match. toPublic turns it into a PublicPlayerStatus carrying the shared fields, an
 * in-game flag and a match summary.
 */
package com.cyvovia.bflib.cloud.common.player.status;

import com.cyvovia.bflib.cloud.common.MatchData;

import java.util.UUID;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class InternalPlayerStatus extends PlayerStatus {

    @Nullable private UUID serverOn = null;
    @Nullable private MatchData matchData = null;

    public InternalPlayerStatus() {
    }

    @Nullable
    public UUID getServerOn() {
        return this.serverOn;
    }

    public void setServerOn(@Nullable UUID serverOn) {
        this.serverOn = serverOn;
    }

    @Nullable
    public MatchData getMatchData() {
        return this.matchData;
    }

    public void setMatchData(@Nullable MatchData matchData) {
        this.matchData = matchData;
    }

    public boolean isInGame() {
        // Being in game depends only on a known server, not on match data being set.
        return this.serverOn != null;
    }

    @NotNull
    public PublicPlayerStatus toPublic() {
        // A fresh object on each call, so later changes here do not reach a status already handed
        // out.
        PublicPlayerStatus publicStatus = new PublicPlayerStatus();
        publicStatus.setOnlineStatus(this.getOnlineStatus());
        publicStatus.setPartyStatus(this.getPartyStatus());
        publicStatus.setInGame(this.serverOn != null);

        if (this.matchData != null) {
            publicStatus.setMatchSummary(
                    this.matchData.getGame(),
                    this.matchData.getMapName(),
                    this.matchData.getPlayerCount(),
                    this.matchData.getMaxPlayerCount()
            );
        }

        return publicStatus;
    }
}
