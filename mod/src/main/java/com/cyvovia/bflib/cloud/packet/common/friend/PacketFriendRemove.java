/*
 * Friend removal packet with one UUID field: writePacketToBuffer encodes it with
 * IPacket.writeUUID, the ByteBuf constructor decodes it with IPacket.readUUID, and
 * getPacketIdentifier returns the static ID shared by every instance.
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketFriendRemove(@NotNull UUID uuid) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFriendRemove");

    /**
     * Declares IOException, so a failed UUID read propagates to the caller instead of producing a
     * packet.
     */
    public PacketFriendRemove(@NotNull ByteBuf byteBuffer) throws IOException {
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
