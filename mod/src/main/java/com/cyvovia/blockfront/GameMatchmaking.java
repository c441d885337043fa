package com.cyvovia.blockfront;

import com.cyvovia.blockfront.cloud.ServerCloudConnection;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;

/**
 * The matchmaking side of one game. On a matchmaking server a game hosts one match and its
 * players then go back to the cloud's lobby; elsewhere the game starts over with whoever stays.
 */
public final class GameMatchmaking {
    @NotNull
    private final Game<?, ?, ?> game;
    private int matchesPlayed;

    public GameMatchmaking(@NotNull Game<?, ?, ?> game) {
        this.game = game;
    }

    /** The match is over: the post-game begins. */
    public void onPostGame(@NotNull MatchContext<?, ?, ?> context) {
        this.matchesPlayed++;
        ModLogger.log("Match %d of this game ended (server %s, matchmaking %s)", this.matchesPlayed, context.getInstanceId(),
                CloudManager.getInstance().isMatchMaking());
    }

    /** Once the match's result is recorded, the stats it recorded for its players go to the cloud over the server's link. */
    public void sendStats(@NotNull MatchContext<?, ?, ?> context) {
        final int stats = context.getState() instanceof ServerCloudConnection<?> link
                ? context.getStats().sendTo(this.game.getMap().getAllMembers(), link::sendPacket) : 0;
        ModLogger.log("%d player stats sent to the cloud", stats);
    }

    /**
     * Whether the game's players may stay for the next match on this map and level; false sends
     * them away.
     */
    public boolean tryContinue(@NotNull MatchContext<?, ?, ?> context, @NotNull MapProvider<?> map, @NotNull ServerLevel level) {
        if (CloudManager.getInstance().isMatchMaking()) {
            return false;
        }
        return !map.getPlayers().isEmpty() && level.getServer() != null;
    }
}
