/*
 * Packet that flags a player by UUID together with a free-text message. The UUID is encoded first
 * and the string second, in both directions.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMPlayerSuspicious(@NotNull UUID playerUUID, @NotNull String message) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMPlayerSuspicious");

    public PacketMMPlayerSuspicious(@NotNull ByteBuf byteBuffer) throws IOException {
        // The UUID must be read before the string, since writePacketToBuffer puts them into the
        // buffer in that order.
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeString(byteBuffer, this.message);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
