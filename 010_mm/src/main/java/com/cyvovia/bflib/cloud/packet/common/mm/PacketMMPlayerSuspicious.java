/*
 * Carries a player's UUID and a text message as a cloud packet, writing both to a Netty ByteBuf
 * and rebuilding the record from one.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMPlayerSuspicious(@NotNull UUID playerUUID, @NotNull String message) implements IPacket {

    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMPlayerSuspicious");

    /**
     * Reads the UUID, then the string, which is the order writePacketToBuffer writes them;
     * changing the order on only one side would misread the fields.
     */
    public PacketMMPlayerSuspicious(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeString(byteBuffer, this.message);
    }

    @Override
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
