/*
 * Friend join-game packet holding a single UUID: writePacketToBuffer writes it through
 * IPacket.writeUUID, and the ByteBuf constructor reads it back through IPacket.readUUID.
 * getPacketIdentifier returns the shared static ID.
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketFriendJoinGame(@NotNull UUID uuid) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFriendJoinGame");

    /**
     * Declares IOException, so a failed UUID read reaches the caller and no packet is constructed.
     */
    public PacketFriendJoinGame(@NotNull ByteBuf byteBuffer) throws IOException {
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
