package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the game state payload (GameStatePacket) that PacketSender sends; the flag adds the map
 * type data.
 */
public final class StatePayloadFactory {
    private final boolean includeData;

    public StatePayloadFactory(@NotNull Game<?, ?, ?> game, boolean includeData) {
        this.includeData = includeData;
    }

    public CustomPacketPayload create(@NotNull Game<?, ?, ?> game, @NotNull ServerPlayer player) {
        return new GameStatePacket(game, this.includeData);
    }
}
