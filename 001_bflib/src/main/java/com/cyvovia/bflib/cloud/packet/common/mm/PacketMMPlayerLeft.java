/*
 * Carries a player UUID and a match UUID as a packet. The buffer constructor decodes it and
 * writePacketToBuffer encodes it, both using the same field order.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMPlayerLeft(@NotNull UUID playerUUID, @NotNull UUID match) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMPlayerLeft");

    public PacketMMPlayerLeft(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates arguments left to right, so the first UUID read becomes playerUUID and
        // the second becomes match, matching the write order.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeUUID(byteBuffer, this.match);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
