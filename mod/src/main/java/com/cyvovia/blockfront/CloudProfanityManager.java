/*
 * Handles profanity found by the base manager on the cloud side. It looks up the sender's cached
 * data, logs the match with its severity, id and message, then sends a PacketProfanity with the
 * sender's id, message, name and severity through the manager's network handler. The base class's
 * log calls go to the mod's Log.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.profanity.AbstractProfanityManager;
import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.bflib.cloud.packet.common.PacketProfanity;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class CloudProfanityManager extends AbstractProfanityManager {
    @NotNull
    private final CloudManager cloudManager;

    public CloudProfanityManager(@NotNull CloudManager cloudManager) {
        this.cloudManager = cloudManager;
    }

    @Override
    protected void handleProfanityImmediately(@NotNull UUID senderId, @NotNull Profanity profanity, @NotNull String message) {
        final CloudPlayerDataCache playerDataCache = (CloudPlayerDataCache) this.cloudManager.getHost();

        final int severity = profanity.getSeverity();
        final CloudPlayerData playerData = (CloudPlayerData) playerDataCache.getPlayerData(senderId);
        Log.log("Profanity detected in message from '%s' - Severity '%d' - Id '%s' ('%s')", senderId, severity, profanity.getId(), message);

        // The manager's config object is used as the network handler, and this cast fails if it is
        // anything else.
        final CloudNetworkHandler handler = (CloudNetworkHandler) this.cloudManager.getConfig();
        handler.sendPacket(new PacketProfanity(senderId, message, playerData.getName(), severity));
    }

    @Override
    protected void log(@NotNull String message, Object... params) {
        Log.log(message, params);
    }

    @Override
    protected void logError(@NotNull String message, Object... params) {
        Log.logError(message, params);
    }
}
