/*
 * Packs one username into a clan kick packet; decoding in the ByteBuf constructor and encoding in
 * writePacketToBuffer both handle that single string through the IPacket helpers, and
 * getPacketIdentifier hands back the shared static ID.
 */
package com.cyvovia.bflib.cloud.packet.common.clan;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketClanKick(@NotNull String username) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClanKick");

    public PacketClanKick(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readString(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // These are the only bytes this packet contributes, and the ByteBuf constructor expects
        // exactly this one string back.
        IPacket.writeString(byteBuffer, this.username);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
