/*
 * Friend request packet that names its target by a username string rather than a UUID; both
 * directions go through the IPacket string helpers, reading and writing that one field.
 */
package com.cyvovia.bflib.cloud.packet.common.friend;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketFriendRequest(@NotNull String username) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFriendRequest");

    /**
     * Unlike the UUID-based friend packets, this constructor declares no IOException, because its
     * only read is a string.
     */
    public PacketFriendRequest(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf buffer) throws IOException {

        IPacket.writeString(buffer, this.username);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }

}
