/*
 * Holds a team's record together with the UUIDs of its members; both fields are public, mutable
 * and may be null.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class TeamRoster {
    @Nullable
    public PlayerRecord team;
    @Nullable
    public Set<UUID> members;

    public TeamRoster(@Nullable PlayerRecord team, @Nullable Set<UUID> members) {
        this.team = team;
        this.members = members;
    }
}
