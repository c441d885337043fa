package com.cyvovia.bflib.cloud.common.player;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * A timed multiplier, running from the moment it is created for its number of minutes.
 */
public final class Booster {

    private final @NotNull BoosterType type;
    private final int maxMinutes;
    private final int multiplier;
    private final long endingMillis;

    public Booster(@NotNull BoosterType type, int minutes, int multiplier) {
        this.type = type;
        this.maxMinutes = minutes;
        this.multiplier = multiplier;
        this.endingMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes);
    }

    public @NotNull BoosterType getType() {
        return this.type;
    }

    public int getMaxMinutes() {
        return this.maxMinutes;
    }

    public int getMultiplier() {
        return this.multiplier;
    }

    public boolean isActive() {
        return System.currentTimeMillis() < this.endingMillis;
    }

    /**
     * Whole minutes left, rounded up, and 0 once the booster has run out.
     */
    public long getTimeRemainingInMinutes() {
        final long remaining = this.endingMillis - System.currentTimeMillis();
        return remaining <= 0 ? 0 : (remaining + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1);
    }
}
