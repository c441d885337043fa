package com.cyvovia.bflib.cloud.packet.common.news;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the cloud for the list of news articles. Carries no fields; the identifier is the one the legacy request used.
 */
public record PacketNewsListRequest() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketNewsListRequest");

    public PacketNewsListRequest(@NotNull ByteBuf ignoredByteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf ignoredByteBuffer) {
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
