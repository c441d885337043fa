package com.cyvovia.bflib.cloud.common.mm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type definitions for all searchable game modes, with their id and display name.
 */
public enum SearchGame {
    /**
     * Ids must stay unique, because fromId returns the first constant whose id matches.
     */
    BOOT("boot", "Boot Camp"),
    DOMINATION("dom", "Domination"),
    TEAM_DEATHMATCH("tdm", "Team Deathmatch"),
    GUN_GAME("gg", "Gun Game"),
    FREE_FOR_ALL("ffa", "Free For All"),
    OFFENSIVE("of", "Offensive"),
    INFECT("inf", "Infection"),
    SURVIVAL_GAMES("sg", "Survival Games"),
    TROUBLE_TOWN("ttt", "Trouble in Terrorist Town"),
    /** Competitive only. */
    DEFUSAL("def", "Defusal", true),
    MOVIE_STUDIO("mov", "Movie Studio"),
    CAMPAIGN("camp", "Campaign"),
    LOBBY("lob", "Lobby");

    /**
     * The prefix used when resolving a gamemode's feature flag.
     */
    @NotNull
    public static final String FEATURE_FLAG_PREFIX = "gamemode_";
    @NotNull
    private final String id;
    @NotNull
    private final String displayName;
    private final boolean competitive;

    SearchGame(@NotNull final String id, @NotNull final String displayName) {
        // Every constant built through this constructor is non-competitive, so only constants that
        // pass true explicitly are competitive.
        this(id, displayName, false);
    }

    SearchGame(@NotNull final String id, @NotNull final String displayName, final boolean competitive) {
        this.id = id;
        this.displayName = displayName;
        this.competitive = competitive;
    }

    /**
     * @return Whether this gamemode is only played in competitive matchmaking.
     */
    public boolean isCompetitive() {
        return this.competitive;
    }

    /**
     * @return The unique identifier of this SearchGame.
     */
    @NotNull
    public String getId() {
        return this.id;
    }

    /**
     * @return The name of the feature flag that gates this gamemode, derived from the gamemode id.
     */
    @NotNull
    public String getFeatureFlag() {
        // For example, TEAM_DEATHMATCH yields "gamemode_tdm".
        return FEATURE_FLAG_PREFIX + this.id;
    }

    /**
     * @return The display name associated with this SearchGame.
     */
    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Gets {@link SearchGame} instance from {@code id}. Returns null if none are found.
     *
     * @param id The provided id.
     * @return a {@link SearchGame} instance (or {@code null}).
     */
    @Nullable
    public static SearchGame fromId(@NotNull String id) {
        // Matching is exact and case-sensitive on the short id only, so "TDM", "TEAM_DEATHMATCH"
        // and "Team Deathmatch" all return null. values() returns a fresh array on every call.
        for (SearchGame searchGame : values()) {
            if (searchGame.id.equals(id)) return searchGame;
        }
        return null;
    }
}
