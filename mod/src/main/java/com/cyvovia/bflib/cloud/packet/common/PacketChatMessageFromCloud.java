package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Packet that will display a chat message to a player's screen. Always originates from the clouds, and is only received client side.
 *
 * @param message The chat message to be sent.
 */
public record PacketChatMessageFromCloud(@NotNull String message) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketChatMessageFromCloud");

    /**
     * Constructor for packet.
     */
    public PacketChatMessageFromCloud(@NotNull ByteBuf byteBuffer) {

        // The whole payload is one string, so decoding reads exactly the bytes that
        // writePacketToBuffer writes and nothing more.
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Uses the shared IPacket string codec; the reading constructor must use the matching
        // readString or the bytes will not line up.
        IPacket.writeString(byteBuffer, this.message);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
