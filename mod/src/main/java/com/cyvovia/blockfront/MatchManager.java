package com.cyvovia.blockfront;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Which match (game) each player is in (server side: the match context's games), and the match
 * the local player is in (client side, set from the game state packet). The match context itself is ticked by
 * ServerTickHandler2.
 */
public final class MatchManager {
    private static final MatchManager instance = new MatchManager();
    private final Map<UUID, Game<?, ?, ?>> playerMatches = new ConcurrentHashMap<>();
    @Nullable
    private Game<?, ?, ?> clientMatch;
    @Nullable
    private UUID matchId;

    private MatchManager() {
    }

    @Nonnull
    public static MatchManager getInstance() {
        return instance;
    }

    /** The game the player is in: the server's match context knows it; the client knows its local player's. */
    @Nullable
    public Game<?, ?, ?> getMatch(@Nonnull UUID playerId) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        final Game<?, ?, ?> game = context != null ? context.getGame(playerId) : null;
        return game != null ? game : this.playerMatches.get(playerId);
    }

    @Nullable
    public Game<?, ?, ?> getMatch(@Nonnull Player player) {
        return this.getMatch(player.getUUID());
    }

    /** The same as {@link #getMatch(UUID)}, under the name the damage code calls. */
    @Nullable
    public Game<?, ?, ?> getGame(@Nonnull UUID playerId) {
        return this.getMatch(playerId);
    }

    /**
     * A player respawned: the server's match context passes it on to the mode of his game, which
     * resets, equips and places him. A player in no game is left as he is.
     */
    public void handleRespawn(@Nonnull ServerPlayer player, @Nonnull UUID playerId) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (context != null) {
            context.onPlayerAction(context, context.getHost(), player.serverLevel(), player, playerId);
        }
    }

    public void putPlayer(@Nonnull UUID playerId, @Nonnull Game<?, ?, ?> match) {
        this.playerMatches.put(playerId, match);
    }

    public void removePlayer(@Nonnull UUID playerId) {
        this.playerMatches.remove(playerId);
    }

    /** The match the local player is in, or null. */
    @Nullable
    public Game<?, ?, ?> getMatch() {
        return this.clientMatch;
    }

    @Nullable
    public UUID getMatchId() {
        return this.matchId;
    }

    public void setMatchId(@Nullable UUID matchId) {
        this.matchId = matchId;
    }

    public void setMatch(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @Nullable Game<?, ?, ?> match) {
        this.clientMatch = match;
        ClientModManager.onMatchChanged(match);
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
