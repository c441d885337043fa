/*
 * Carries a player UUID, a match UUID and a boolean creditGame flag. writePacketToBuffer emits
 * them in that order and the buffer constructor reads them back in the same order.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMPlayerLeft(@NotNull UUID playerUUID, @NotNull UUID match, boolean creditGame) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMPlayerLeft");

    public PacketMMPlayerLeft(@NotNull ByteBuf byteBuffer) throws IOException {
        // The two UUIDs share one encoding, so only their order separates player from match; the
        // boolean is consumed last, after both UUIDs.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer), IPacket.readBoolean(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeUUID(byteBuffer, this.match);
        IPacket.writeBoolean(byteBuffer, this.creditGame);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
