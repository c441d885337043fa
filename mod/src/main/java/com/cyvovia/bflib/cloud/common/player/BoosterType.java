package com.cyvovia.bflib.cloud.common.player;

import org.jetbrains.annotations.NotNull;

/**
 * What a booster multiplies.
 */
public enum BoosterType {
    EMERALDS("Emeralds");

    private final @NotNull String title;

    BoosterType(@NotNull String title) {
        this.title = title;
    }

    public @NotNull String getTitle() {
        return this.title;
    }
}
