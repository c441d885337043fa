/*
 * Represents a named per-player statistic whose changes go to a replaceable listener;
 * notifyGlobalStat hands it the session, the player and the old and new values. Unless setListener
 * replaces it, the listener sends a PacketPlayerDataIncreaseValue through CloudConnection carrying
 * the player, this stat's key and fromValue.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;

import java.util.UUID;

import javax.annotation.Nonnull;

public class GlobalStat {

    private final String key;
    /**
     * Starts false and is only read by isEnabled; notifyGlobalStat does not check it, so callers
     * decide whether a disabled stat is reported.
     */
    private boolean enabled;
    private GlobalStatListener listener = (stat, session, uuid, fromValue, toValue) -> {
        CloudConnection.sendPacket(new PacketPlayerDataIncreaseValue(uuid, this.getKey(), fromValue));
    };

    public GlobalStat(@Nonnull String key) {
        this.key = key;
    }

    /**
     * Returns this, so it can be chained with setEnabled right after construction.
     */
    public GlobalStat setListener(@Nonnull GlobalStatListener listener) {
        this.listener = listener;
        return this;
    }

    public void notifyGlobalStat(@Nonnull GameSession<?, ?, ?, ?> session, @Nonnull UUID playerUUID, int fromValue, int toValue) {
        this.listener.onGlobalStat(this, session, playerUUID, fromValue, toValue);
    }

    public String getKey() {
        return this.key;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public GlobalStat setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public interface GlobalStatListener {

        void onGlobalStat(@Nonnull GlobalStat stat, @Nonnull GameSession<?, ?, ?, ?> game, @Nonnull UUID playerUUID, int fromValue, int toValue);
    }
}
