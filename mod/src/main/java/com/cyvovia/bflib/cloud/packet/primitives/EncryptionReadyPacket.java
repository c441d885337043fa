/*
 * Empty signal packet whose only effect is in handle, which sets the connection status with
 * ConnectionStatusContext.CLOUD. Neither the buffer constructor nor writePacketToBuffer touches
 * any bytes, so the packet is recognized only by its ID.
 */
package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.connection.Connection;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatusContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Signals that the encryption is ready. On receipt, the connection moves into
 * {@link ConnectionStatus#CONNECTED_NOT_VERIFIED}. It carries no data.
 */
public final class EncryptionReadyPacket implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("EncryptionReadyPacket");

    public EncryptionReadyPacket() {
    }

    /**
     * Reads nothing, which matches the empty writePacketToBuffer, so the buffer's reader index
     * stays where it was.
     */
    public EncryptionReadyPacket(@NotNull ByteBuf byteBuffer) {
    }

    public static void handle(@NotNull EncryptionReadyPacket packet, @NotNull Connection<?> connectionHandler) {
        // The packet instance is not used here; receiving it is enough to trigger the status
        // change.
        connectionHandler.setStatus(ConnectionStatus.CONNECTED_NOT_VERIFIED, ConnectionStatusContext.CLOUD);
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
