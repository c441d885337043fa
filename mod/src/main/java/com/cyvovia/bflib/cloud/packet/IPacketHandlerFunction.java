package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.connection.Connection;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Functional interface for handling specific packet types.
 *
 * <p>Implement this interface to define custom packet processing logic.
 * Used by the packet registration system to dispatch packets to appropriate handlers.
 *
 * @param <T> the type of packet to handle
 * @param <H> the type of connection handler receiving the packet
 *
 * @see PacketHandler
 * @see PacketRegistry
 */
public interface IPacketHandlerFunction<T extends IPacket, H extends Connection> {

    /**
     * Handles an incoming packet from a connection.
     *
     * <p>Called by the dispatch system when a packet of type {@code T} is received
     * on a connection of type {@code H}. Implement packet-specific logic here.
     *
     * @param packet the packet to handle
     * @param handler the connection that received the packet
     * @throws IOException if an I/O error occurs during handling
     */
    void handle(@NotNull T packet, @NotNull H handler) throws IOException;
}
