package com.cyvovia.bflib.cloud.common.player;

/**
 * Who asked for a player's cloud data, which decides the fields written and read: server requests
 * also carry the skill rating, and punishments go to servers and to the player themself.
 *
 * @param isSelf whether the data is the requesting player's own
 * @param type   where the request comes from
 */
public record PlayerDataContext(boolean isSelf, PlayerDataContextType type) {

    public enum PlayerDataContextType {
        /**
         * Read from or written to the cloud's own database.
         */
        DATABASE,
        /**
         * Requested by a player's client.
         */
        PLAYER_REQUEST,
        /**
         * Requested by a game server (includes punishment information).
         */
        SERVER_REQUEST
    }
}
