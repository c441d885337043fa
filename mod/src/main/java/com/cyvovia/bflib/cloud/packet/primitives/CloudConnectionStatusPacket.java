/*
 * Carries one ConnectionStatus value and applies it to a Connection. The buffer constructor and
 * writePacketToBuffer use readEnum and writeEnum as a pair. handle passes the decoded status
 * straight to setStatus, tagged with ConnectionStatusContext.CLOUD.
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

public record CloudConnectionStatusPacket(@NotNull ConnectionStatus connectionStatus) implements IPacket {
    @NotNull public final static PacketIdentifier ID = new PacketIdentifier("CloudConnectionStatusPacket");

    public CloudConnectionStatusPacket(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readEnum(byteBuffer, ConnectionStatus.class));
    }

    /// Applies the status sent by the cloud to the connection.
    public static void handle(@NotNull CloudConnectionStatusPacket packet, @NotNull Connection<?> connectionHandler) {
        // The status from the packet is applied unchanged. handle makes no check against the
        // connection's current status itself, so any such rule is left to setStatus.
        connectionHandler.setStatus(packet.connectionStatus, ConnectionStatusContext.CLOUD);
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeEnum(byteBuffer, this.connectionStatus);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
