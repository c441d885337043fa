/*
 * Packet carrying one player's rating of a map for a given game mode and team. It encodes three
 * strings, a float and a UUID, and the decoding constructor reads them back in the same order.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMMapRating(
        @NotNull String mapName,
        @NotNull String gameMode,
        @NotNull String teamName,
        float rating,
        @NotNull UUID playerUuid
) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMapRating");

    public PacketMMMapRating(@NotNull ByteBuf byteBuffer) throws IOException {
        // The three readString calls fill mapName, gameMode and teamName by position, so their
        // order must match the writes below.
        this(IPacket.readString(byteBuffer), IPacket.readString(byteBuffer), IPacket.readString(byteBuffer), byteBuffer.readFloat(), IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeString(byteBuffer, this.gameMode);
        IPacket.writeString(byteBuffer, this.teamName);
        // The rating is written as a raw 4-byte float, between the strings and the UUID.
        byteBuffer.writeFloat(this.rating);
        IPacket.writeUUID(byteBuffer, this.playerUuid);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
