/*
 * Holds a token string and an int port. Reading takes the string first and then a 4-byte int,
 * matching the order in which the packet is written.
 */
package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A login packet sent by the client, carrying the login token and a port.
 */
public record ClientLoginPacket(@NotNull String token, int port) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("ClientLoginPacket");

    public ClientLoginPacket(@NotNull ByteBuf byteBuffer) {
        // Arguments evaluate left to right, so the token is read before the port. readInt throws
        // if fewer than four readable bytes remain.
        this(IPacket.readString(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.token);
        byteBuffer.writeInt(this.port);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
