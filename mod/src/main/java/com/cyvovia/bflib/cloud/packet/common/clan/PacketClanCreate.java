/*
 * Carries one clan name as a packet: the ByteBuf constructor decodes it with IPacket.readString,
 * writePacketToBuffer encodes it with IPacket.writeString, and getPacketIdentifier returns the
 * single static ID shared by every instance.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanCreate(@NotNull String clanName) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanCreate");

    /**
     * Reads exactly the one string field, so decoding consumes the same bytes that
     * writePacketToBuffer produced.
     */
    public PacketClanCreate(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeString(byteBuffer, this.clanName);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
