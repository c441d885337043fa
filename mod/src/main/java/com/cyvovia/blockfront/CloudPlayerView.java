package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerEffect;

/**
 * View over CloudPlayerData; created by CloudPlayerData.createView.
 */
public class CloudPlayerView extends PlayerEffect<CloudPlayerData> {
    public CloudPlayerView(@NotNull CloudPlayerData playerData) {
        super(playerData);
    }
}
