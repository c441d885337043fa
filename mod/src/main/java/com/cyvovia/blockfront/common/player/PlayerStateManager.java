package com.cyvovia.blockfront.common.player;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * The name the older packets use for the per-player state lookup; the states are kept by
 * PlayerDataManager.
 */
public final class PlayerStateManager {
    private PlayerStateManager() {}

    @Nonnull
    public static PlayerState getPlayerState(@Nonnull UUID uuid) {
        return PlayerDataManager.getPlayerState(uuid);
    }
}
