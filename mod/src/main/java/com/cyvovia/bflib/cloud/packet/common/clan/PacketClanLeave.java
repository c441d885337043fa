/*
 * Clan leave packet with no fields: writePacketToBuffer writes no bytes and the ByteBuf
 * constructor reads none, leaving only the ID to distinguish it.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanLeave() implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanLeave");

    /**
     * Reads nothing, so the buffer is left exactly as the caller passed it in.
     */
    public PacketClanLeave(@NotNull ByteBuf byteBuffer) {
        this();
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {}

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
