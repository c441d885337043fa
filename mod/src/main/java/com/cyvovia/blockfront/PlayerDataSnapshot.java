/*
 * Snapshot of game player data that hands the wrapped data to its base carrier.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.BombCarrier;

import org.jetbrains.annotations.NotNull;

public class PlayerDataSnapshot extends BombCarrier<GamePlayerData> {

    public PlayerDataSnapshot(@NotNull GamePlayerData playerData) {
        super(playerData);
    }
}
