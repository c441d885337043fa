/*
 * Handles a detected profanity by logging it and sending a PacketProfanity through the game
 * state's connection, carrying the sender's id, the message, that player's message history from
 * the player data cache, and the severity. The game state is fixed at construction and read again
 * on each detection. Logging and error output from the base manager go to ModLogger.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.profanity.AbstractProfanityManager;
import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.bflib.cloud.packet.common.PacketProfanity;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class ServerProfanityManager extends AbstractProfanityManager {
    @NotNull
    private final ActiveGameState server;

    public ServerProfanityManager(@NotNull ActiveGameState server) {
        this.server = server;
    }

    @Override
    protected void handleProfanityImmediately(@NotNull UUID id, @NotNull Profanity profanity, @NotNull String message) {
        final GamePlayerDataCache playerDataCache = this.server.getPlayerDataCache();
        final int severity = profanity.getSeverity();
        // The cached data for the sender's id supplies the message history that goes into the
        // packet.
        final GamePlayerData playerData = playerDataCache.getPlayerData(id);
        ModLogger.log("Profanity detected in message from '%s' - Severity '%d' - Id '%s' ('%s')", id, severity, profanity.getId(), message);
        // The severity sent here is the same value that was just logged, so the two always match.
        this.server.getConnection().sendPacket(new PacketProfanity(id, message, playerData.getMessageHistory(), severity));
    }

    @Override
    protected void log(@NotNull String message, Object... variables) {
        ModLogger.log(message, variables);
    }

    @Override
    protected void logError(@NotNull String message, Object... variables) {
        ModLogger.logError(message, variables);
    }
}
