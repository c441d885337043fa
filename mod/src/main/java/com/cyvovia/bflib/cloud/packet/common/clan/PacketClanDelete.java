/*
 * Clan delete packet with no fields: writePacketToBuffer writes no bytes and the ByteBuf
 * constructor reads none, so the static ID alone tells it apart from other packets.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanDelete() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanDelete");

    /**
     * Ignores the buffer entirely and consumes nothing from it, giving this packet the same
     * ByteBuf constructor shape as the packets that carry data.
     */
    public PacketClanDelete(@NotNull ByteBuf byteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {}

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
