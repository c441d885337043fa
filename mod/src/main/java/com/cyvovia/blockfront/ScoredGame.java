package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A game that keeps per-player scores (every {@link Game} does); its SHIELD score protects a player.
 */
public interface ScoredGame {
    boolean hasShield(@NotNull UUID uuid);
}
