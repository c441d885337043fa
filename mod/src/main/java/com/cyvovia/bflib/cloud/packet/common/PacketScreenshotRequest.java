/*
 * Wraps one request UUID as a packet; the buffer constructor and writePacketToBuffer read and
 * write that UUID alone, so both sides must treat it as the whole payload.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketScreenshotRequest(@NotNull UUID requestId) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketScreenshotRequest");

    /**
     * Constructor for packet.
     */
    public PacketScreenshotRequest(@NotNull ByteBuf byteBuffer) throws IOException {

        // Reads the UUID with IPacket.readUUID, the counterpart of the writeUUID call below, so
        // the encoding stays symmetric.
        this(IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.requestId);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
