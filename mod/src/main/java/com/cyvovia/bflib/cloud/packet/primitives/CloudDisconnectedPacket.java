package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.connection.Connection;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Packet received from the cloud when we have been disconnected from the cloud.
 */
public record CloudDisconnectedPacket(@NotNull String reason) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("CloudDisconnectedPacket");

    public CloudDisconnectedPacket(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    /// Disconnects the connection, passing on the reason given by the cloud.
    public static void handle(@NotNull CloudDisconnectedPacket packet, @NotNull Connection<?> connectionHandler) {
        // The cloud's reason is wrapped so it reads apart from locally raised disconnects. For
        // example, reason "timeout" becomes "From Cloud: 'timeout'".
        connectionHandler.disconnect("From Cloud: '" + packet.reason + "'", false);
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.reason);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
