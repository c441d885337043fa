/*
 * Carries two UUIDs, a player and a match, written and read back in that order through IPacket's
 * UUID helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketMMPlayerAbandon(@NotNull UUID playerUUID, @NotNull UUID match) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMPlayerAbandon");

    public PacketMMPlayerAbandon(@NotNull ByteBuf byteBuffer) throws IOException {
        // Both fields use the same UUID encoding, so only their position tells them apart: the
        // first is the player and the second is the match, and swapping them here or in the writer
        // would not be caught by the decoder.
        this(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeUUID(byteBuffer, this.match);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
