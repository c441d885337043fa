package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Packet for notifying the client there has been an update to their data.
 */
public record PacketClientUpdateStatus() implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClientUpdateStatus");

    /**
     * Constructor for packet.
     */
    public PacketClientUpdateStatus(@NotNull ByteBuf byteBuffer) {

        // The packet has no fields and its identifier alone carries the notice, so nothing is read
        // from the buffer.
        this();
    }

    /**
     * Writes nothing, matching the reading constructor, which consumes no bytes.
     */
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
