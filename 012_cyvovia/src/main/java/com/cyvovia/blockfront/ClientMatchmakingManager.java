package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The local player's matchmaking: whether the party searches for a match, and the player whose game
 * a join request went to.
 */
public class ClientMatchmakingManager {
    private boolean searching;
    @Nullable
    private String joinTarget;

    public boolean isSearching() {
        return this.searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void setJoinTarget(@NotNull String username) {
        this.joinTarget = username;
    }

    public void setTargetName(@NotNull String username) {
        this.setJoinTarget(username);
    }
}
