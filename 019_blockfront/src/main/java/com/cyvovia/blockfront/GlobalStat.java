/*
 * A named stat that, when fired, passes a player UUID and two values to a replaceable listener.
 * The default listener sends an AchievementExtraDataPacket with the UUID, the key and the value,
 * and drops extra. The enabled flag is only stored and read back: fire calls the listener whether
 * or not the stat is enabled.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

public class GlobalStat {

    private final String key;
    private boolean enabled;
    private StatListener listener;

    public GlobalStat(@Nonnull String key) {
        // The lambda reads getKey only when it runs, so assigning key on the next line is early
        // enough.
        this.listener = ((stat, game, uuid, value, extra) -> CloudLoginConnection.sendPacket(new AchievementExtraDataPacket(uuid, this.getKey(), value)));
        this.key = key;
    }

    public GlobalStat setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public GlobalStat setListener(@Nonnull StatListener listener) {
        this.listener = listener;
        return this;
    }

    public void fire(@Nonnull Game<?, ?, ?, ?> game, @Nonnull UUID uuid, int value, int extra) {
        this.listener.onGlobalStat(this, game, uuid, value, extra);
    }

    public String getKey() {
        return this.key;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
    
    public interface StatListener {

        void onGlobalStat(@Nonnull GlobalStat stat, @Nonnull Game<?, ?, ?, ?> game, @Nonnull UUID uuid, int x, int y);
    }
}
