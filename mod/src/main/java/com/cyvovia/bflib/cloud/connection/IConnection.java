package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.packet.Packet;

import java.net.SocketAddress;

import javax.annotation.Nonnull;

/**
 * Handles general connection handling from a {@link java.net.Socket}. Mainly just read and write from the connection.
 */
public interface IConnection {


    /**
     * Queue a packet to be sent over the output stream.
     */
    void queuePacket(@Nonnull Packet packet);

    /**
     * Process the packets read from the input stream.
     */
    void processReadPackets(@Nonnull ChannelType channelType);

    /**
     * Get the {@link java.net.InetSocketAddress} this connection is created from.
     */
    @Nonnull
    SocketAddress getSocketAddress();

    /**
     * Disconnects this connection because the server is shutting down.
     */
    void onServerShutdown();

    /**
     * Processes a disconnection for any reason w/ any message.
     *
     * @param message The reason for the disconnection.
     */
    void disconnect(@Nonnull String message);
}
