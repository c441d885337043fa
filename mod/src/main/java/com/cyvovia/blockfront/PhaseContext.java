package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;

/**
 * What a stage sees while it runs: its game, the game's map provider, the match and player
 * contexts, the level and the map profile. Built and cached by {@link StageManager}.
 */
public class PhaseContext<G extends Game<G, P, ?>, P extends MapProvider<G>> {
    @NotNull private final G game;
    @NotNull private final P mapProvider;
    @NotNull private final MatchContext<?, ?, ?> manager;
    @NotNull private final PlayerContext<G> playerContext;
    @NotNull private final ServerLevel level;
    @NotNull private final MapProfile profile;

    public PhaseContext(@NotNull G game, @NotNull P mapProvider, @NotNull MatchContext<?, ?, ?> manager,
                        @NotNull PlayerContext<G> playerContext, @NotNull ServerLevel level, @NotNull MapProfile profile) {
        this.game = game;
        this.mapProvider = mapProvider;
        this.manager = manager;
        this.playerContext = playerContext;
        this.level = level;
        this.profile = profile;
    }

    @NotNull
    public G getGame() {
        return this.game;
    }

    @NotNull
    public P getMapProvider() {
        return this.mapProvider;
    }

    @NotNull
    public MatchContext<?, ?, ?> getManager() {
        return this.manager;
    }

    @NotNull
    public PlayerContext<G> getPlayerContext() {
        return this.playerContext;
    }

    @NotNull
    public ServerLevel getLevel() {
        return this.level;
    }

    @NotNull
    public MapProfile getProfile() {
        return this.profile;
    }

    /**
     * The players of the game, read live from its map provider.
     */
    @NotNull
    public Set<UUID> getPlayers() {
        return this.mapProvider.getPlayers();
    }

    // The same parts under the names the round stages use.

    @NotNull
    public Set<UUID> getPlayerIds() {
        return this.getPlayers();
    }

    @NotNull
    public MatchContext<?, ?, ?> getMatchContext() {
        return this.getManager();
    }

    /** The map provider, which holds the teams and their players. */
    @NotNull
    public P getRoster() {
        return this.getMapProvider();
    }
}
