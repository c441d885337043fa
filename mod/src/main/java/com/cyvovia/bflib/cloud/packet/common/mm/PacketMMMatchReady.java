/*
 * Carries a lobby UUID and an int player count. The UUID goes through IPacket's UUID helpers and
 * the count is a raw Netty int, and both are read back in the order they are written.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMMatchReady(@NotNull UUID lobby, int players) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMatchReady");

    public PacketMMMatchReady(@NotNull ByteBuf byteBuffer) throws IOException {
        // readInt consumes four bytes as a big-endian signed int, matching writeInt; no range
        // check is applied, so a zero or negative count passes through as sent.
        this(IPacket.readUUID(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.lobby);
        byteBuffer.writeInt(this.players);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
