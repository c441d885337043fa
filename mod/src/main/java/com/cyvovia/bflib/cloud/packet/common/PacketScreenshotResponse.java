/*
 * Pairs a request UUID with raw image bytes; the UUID is written first and then the byte array,
 * and the buffer constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketScreenshotResponse(@NotNull UUID requestId, byte[] imageData)
        implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketScreenshotResponse");

    /**
     * Constructor for packet.
     */
    public PacketScreenshotResponse(@NotNull ByteBuf byteBuffer) throws IOException {

        // Java evaluates these arguments left to right, so the UUID is read before the byte array,
        // matching the write order.
        this(
                IPacket.readUUID(byteBuffer),
                IPacket.readByteArray(byteBuffer)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.requestId);
        IPacket.writeByteArray(byteBuffer, this.imageData);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
