package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.connection.Connection;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Record representing a registered packet handler.
 *
 * <p>Associates a packet type with its handler function and valid connection types.
 * Used by {@link PacketRegistry} to manage packet dispatch.
 *
 * @param connectionType the valid connection type for this packet (null = any)
 * @param function the function to handle the packet
 * @param handlerType the connection handler class
 * @param <T> the packet type
 * @param <H> the connection handler type
 *
 * @see PacketRegistry
 */
public record PacketHandler<T extends IPacket, H extends Connection>(
    @Nullable ConnectionType connectionType,
    @NotNull IPacketHandlerFunction<T, H> function,
    @NotNull Class<H> handlerType
) {

    public @NotNull IPacketHandlerFunction<T, H> function() {
        return this.function;
    }

    public @NotNull Class<H> handlerType() {
        return this.handlerType;
    }
}
