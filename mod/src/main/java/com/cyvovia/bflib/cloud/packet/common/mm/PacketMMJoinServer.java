/*
 * Packet holding a single socket address. Both the buffer constructor and writePacketToBuffer hand
 * the encoding to IPacket's InetSocketAddress helpers.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.jetbrains.annotations.NotNull;

public record PacketMMJoinServer(@NotNull InetSocketAddress address) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMJoinServer");

    /**
     * This decoding constructor declares no IOException, so the read helper it calls cannot throw
     * that checked exception.
     */
    public PacketMMJoinServer(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readInetSocketAddress(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeInetSocketAddress(byteBuffer, this.address);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
