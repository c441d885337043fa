/*
 * Sends one UUID as a packet. The ByteBuf constructor reads it with IPacket.readUUID and
 * writePacketToBuffer writes it back with IPacket.writeUUID, so both ends stay in step. The packet
 * is tagged with the identifier built from the name "PacketFriendMatchInvite".
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketFriendMatchInvite(@NotNull UUID uuid) implements IPacket {

    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketFriendMatchInvite");

    public PacketFriendMatchInvite(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readUUID(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
