package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * A game whose players carry spawn protection (their SPAWN_PROTECTION value): while it is above 0
 * they take no damage, and it ends as soon as they attack a player.
 */
public interface ScoreRules {
    boolean hasPlayer(@Nonnull UUID uuid);
}
