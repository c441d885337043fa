/*
 * Carries a friend's UUID and a message string, serialised in field order with the UUID first and
 * then the string; the ByteBuf constructor reads them back in that same order.
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketFriendPoke(@NotNull UUID uuid, @NotNull String message) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFriendPoke");

    public PacketFriendPoke(@NotNull ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, so the UUID bytes are consumed before the string,
        // mirroring writePacketToBuffer; reversing the order would misread both fields.
        this(IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.message);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }

}
