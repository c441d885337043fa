/*
 * Encodes a boolean tag flag followed by a string value, and decodes them in the same order
 * through the buffer constructor; IPacket's helpers do the actual encoding.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanRename(boolean tag, @NotNull String value) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanRename");

    public PacketClanRename(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates constructor arguments left to right, so the boolean is consumed before
        // the string, matching the write order below.
        this(IPacket.readBoolean(byteBuffer), IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Write order must mirror the buffer constructor; swapping these two calls would make the
        // reader take string bytes as the flag.
        IPacket.writeBoolean(byteBuffer, this.tag);
        IPacket.writeString(byteBuffer, this.value);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
