/*
 * Packet that pairs a player and a match with a PlayerDataContext and a raw byte payload. Reading
 * and writing walk the four fields in the same sequence: player UUID, match UUID, context, then
 * the byte array.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMSchedulePlayer(
        @NotNull UUID playerUUID,
        @NotNull UUID match,
        @NotNull PlayerDataContext context,
        byte[] data
) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMSchedulePlayer");

    public PacketMMSchedulePlayer(@NotNull ByteBuf byteBuffer) throws IOException {
        // These reads run left to right, so each component takes its slice of the buffer in
        // declaration order. Swapping the two UUID arguments would silently mix up player and
        // match.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer), IPacket.readPlayerDataContext(byteBuffer), IPacket.readByteArray(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeUUID(byteBuffer, this.match);
        IPacket.writePlayerDataContext(byteBuffer, this.context);
        IPacket.writeByteArray(byteBuffer, this.data);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
