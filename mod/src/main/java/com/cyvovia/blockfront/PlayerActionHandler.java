package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

/**
 * A game that answers a player's team call ({@link PlayerAction}, sent by PlayerActionPacket2),
 * e.g. by showing the call's waypoint to the caller's team.
 */
public interface PlayerActionHandler {
    void onPlayerAction(@Nonnull ServerPlayer player, @Nonnull UUID id, @Nonnull PlayerAction action);
}
