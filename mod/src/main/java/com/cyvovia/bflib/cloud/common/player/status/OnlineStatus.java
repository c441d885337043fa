/*
 * Lists the two online states, each paired with a label string and a color value taken from
 * ColorReferences.
 */
package com.cyvovia.bflib.cloud.common.player.status;

import com.cyvovia.bflib.common.ColorReferences;

import org.jetbrains.annotations.NotNull;

public enum OnlineStatus {
    ONLINE("bf.status.online", ColorReferences.COLOR_STATUS_ONLINE),
    OFFLINE("bf.status.offline", ColorReferences.COLOR_STATUS_OFFLINE);

    @NotNull
    private final String label;
    private final int color;

    OnlineStatus(@NotNull final String label, final int color) {
        this.label = label;
        this.color = color;
    }

    @NotNull
    public String getLabel() {
        return this.label;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isOnline() {
        // Only ONLINE counts as online; every other constant reports false.
        return this == ONLINE;
    }
}
