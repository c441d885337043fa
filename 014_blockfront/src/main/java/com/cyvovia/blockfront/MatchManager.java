package com.cyvovia.blockfront;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Which match each player is in (server side), and the match the local player is in (client
 * side, set from the game state packet). The match context itself is ticked by
 * ServerTickHandler2.
 */
public final class MatchManager {
    private static final MatchManager instance = new MatchManager();
    private final Map<UUID, Match<?, ?, ?, ?>> playerMatches = new ConcurrentHashMap<>();
    @Nullable
    private Match<?, ?, ?, ?> clientMatch;
    @Nullable
    private UUID matchId;

    private MatchManager() {
    }

    @Nonnull
    public static MatchManager getInstance() {
        return instance;
    }

    @Nullable
    public Match<?, ?, ?, ?> getMatch(@Nonnull UUID playerId) {
        return this.playerMatches.get(playerId);
    }

    @Nullable
    public Match<?, ?, ?, ?> getMatch(@Nonnull Player player) {
        return this.getMatch(player.getUUID());
    }

    public void putPlayer(@Nonnull UUID playerId, @Nonnull Match<?, ?, ?, ?> match) {
        this.playerMatches.put(playerId, match);
    }

    public void removePlayer(@Nonnull UUID playerId) {
        this.playerMatches.remove(playerId);
    }

    /** The match the local player is in, or null. */
    @Nullable
    public Match<?, ?, ?, ?> getMatch() {
        return this.clientMatch;
    }

    @Nullable
    public UUID getMatchId() {
        return this.matchId;
    }

    public void setMatchId(@Nullable UUID matchId) {
        this.matchId = matchId;
    }

    public void setMatch(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @Nullable Match<?, ?, ?, ?> match) {
        this.clientMatch = match;
        if (player != null) {
            if (match != null) {
                this.playerMatches.put(player.getUUID(), match);
            } else {
                this.playerMatches.remove(player.getUUID());
            }
        }
    }

    /** The local player leaves the client match: it and its id are cleared. */
    public void leaveMatch(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        this.setMatch(minecraft, player, level, null);
        this.matchId = null;
    }
}
