/*
 * Answers a friend request with a UUID and a boolean action: writePacketToBuffer writes the UUID
 * and then the boolean, and the ByteBuf constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketFriendRequestAccept(@NotNull UUID uuid, boolean action) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFriendRequestAccept");

    public PacketFriendRequestAccept(@NotNull ByteBuf byteBuffer) throws IOException {
        // Left-to-right argument evaluation keeps the read order as UUID and then boolean; these
        // two reads must stay in the same order as the writes in writePacketToBuffer.
        this(IPacket.readUUID(byteBuffer), IPacket.readBoolean(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeBoolean(byteBuffer, this.action);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }

}
