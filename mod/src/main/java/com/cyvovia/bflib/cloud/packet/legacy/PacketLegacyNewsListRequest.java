/*
 * Requests a news list with no payload. Both the buffer constructor and writePacketToBuffer leave
 * the buffer untouched.
 */
package com.cyvovia.bflib.cloud.packet.legacy;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public record PacketLegacyNewsListRequest() implements IPacket {

    /**
     * The identifier string is "PacketNewsListRequest", not this class's name, and a peer matches
     * on that string.
     */
    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketNewsListRequest");

    public PacketLegacyNewsListRequest(@NotNull ByteBuf byteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
