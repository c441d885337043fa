package com.cyvovia.bflib.cloud.common.mm.report;

import org.jetbrains.annotations.NotNull;

/**
 * A player's result in a match. The id names its translation (bf.message.matches.result.&lt;id&gt;);
 * sent by ordinal.
 */
public enum MatchResult {
    WIN("win", 0x5CD65C),
    LOSS("loss", 0xE04B4B),
    DRAW("draw", 0xBFBFBF);

    private final @NotNull String id;
    private final int color;

    MatchResult(@NotNull String id, int color) {
        this.id = id;
        this.color = color;
    }

    public @NotNull String getId() {
        return this.id;
    }

    public int getColor() {
        return this.color;
    }
}
